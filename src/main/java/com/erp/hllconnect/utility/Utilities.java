package com.erp.hllconnect.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens: messages and dialogs, connectivity, date formatting and
 * comparison, field validation and image compression.
 */
public class Utilities {

    /** Dates sent to the server and used in local date-range queries, e.g. 2019-03-05. */
    public static SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Day first, e.g. 05/03/2019; callers parse it back with "dd/MM/yyyy". */
    public static SimpleDateFormat dfDate2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /** Month first, e.g. 03/05/2019, the form of the fixed dashboard start date "03/20/2017". */
    public static SimpleDateFormat dfDate3 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /** Year first with slashes, e.g. 2019/03/05; callers split it on "/" as year, month, day. */
    public static SimpleDateFormat dfDate4 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    private static final int MAX_IMAGE_SIDE = 1280;

    public static void showMessage(int stringResId, Context context) {
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageString(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Alert with an OK button. status true marks a success (info icon), false a failure (alert
     * icon), null shows no icon.
     */
    public static void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (status != null) {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /** The terms and conditions that the lab maintenance work screens enforce. */
    public static void showLabMaintenanceWorkTandCDialog(Context context) {
        String terms = "1. Choose the district, lab, work category and title of work before raising a request or uploading a quotation.\n\n"
                + "2. A quotation needs the vendor's name, a valid mobile number, bank name, account number, a valid IFSC code, the quotation amount and the quotation document.\n\n"
                + "3. Quotations are approved or rejected level by level (levels 1 to 3), and every approval or rejection needs a remark.\n\n"
                + "4. Once a quotation is approved at a higher level, the lower level can no longer change it.";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Terms & Conditions");
        builder.setMessage(terms);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /** True when a network is connected or connecting. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the active network is connected. */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the "allow mock locations" setting is on. */
    public static boolean isMockSettingsON(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !value.equals("0");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ----- dates -----

    private static String format(SimpleDateFormat format, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        synchronized (format) {
            return format.format(calendar.getTime());
        }
    }

    /** Formats the day; month is 1-based. */
    public static String ConvertDateFormat(SimpleDateFormat format, int day, int month, int year) {
        return format(format, year, month, day);
    }

    /** Same as ConvertDateFormat. */
    public static String ConvertDateFormat2(SimpleDateFormat format, int day, int month, int year) {
        return format(format, year, month, day);
    }

    /** Same as ConvertDateFormat. */
    public static String convertDateFormat(SimpleDateFormat format, int day, int month, int year) {
        return format(format, year, month, day);
    }

    /** yyyy-MM-dd; month is 1-based. */
    public static String ConvertDateFormat1(int year, int month, int day) {
        return format(new SimpleDateFormat("yyyy-MM-dd", Locale.US), year, month, day);
    }

    /** dd-MM-yyyy; month is 1-based. */
    public static String ConvertDateFormatFacilityVisit(int year, int month, int day) {
        return format(new SimpleDateFormat("dd-MM-yyyy", Locale.US), year, month, day);
    }

    /**
     * Parses the date texts the screens build: month first with slashes (MM/dd/yyyy) or year first
     * with hyphens, padded or not (yyyy-M-d); null when the text is neither.
     */
    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        SimpleDateFormat format = new SimpleDateFormat(value.contains("/") ? "MM/dd/yyyy" : "yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole calendar days from one local date to another, unaffected by daylight-saving shifts. */
    private static long daysBetween(Date from, Date to) {
        return dayNumber(to) - dayNumber(from);
    }

    private static long dayNumber(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return TimeUnit.MILLISECONDS.toDays(utc.getTimeInMillis());
    }

    /** True when fromDate is on or before toDate (yyyy-M-d or MM/dd/yyyy); false if either does not parse. */
    public static boolean CheckDates(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        return from != null && to != null && !from.after(to);
    }

    /** True when fromDate (yyyy-MM-dd) is on or before toDate. */
    public static boolean CheckDatesValidation1(String fromDate, String toDate) {
        return CheckDates(fromDate, toDate);
    }

    /** True when fromDate is on or before toDate, both in the given format. */
    public static boolean CheckTwoDates(SimpleDateFormat format, String fromDate, String toDate) {
        try {
            Date from;
            Date to;
            synchronized (format) {
                from = format.parse(fromDate);
                to = format.parse(toDate);
            }
            return !from.after(to);
        } catch (Exception e) {
            return false;
        }
    }

    /** Days from fromDate to toDate (0 for the same day); 0 if either does not parse. */
    public static int get_count_of_days(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        return from == null || to == null ? 0 : (int) daysBetween(from, to);
    }

    /** Number of days between the two yyyy-M-d dates, whichever comes first. */
    public static long diffBetweenTwoDates(String today, String other) {
        Date a = parseDate(today);
        Date b = parseDate(other);
        return a == null || b == null ? 0 : Math.abs(daysBetween(b, a));
    }

    /** Formats a server date (yyyy-MM-dd, optionally followed by a time) as dd/MM/yyyy; other text is returned as it is. */
    public static String datetoStringdate(String date) {
        if (date == null || date.trim().length() < 10) {
            return date;
        }
        Date parsed = parseDate(date.trim().substring(0, 10));
        return parsed == null ? date : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
    }

    /** Whole years of age today for a birth date; month is 0-based as DatePicker gives it. */
    public static String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        dob.clear();
        dob.set(year, month, day);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    /** Days from the birth date to today; month is 0-based as DatePicker gives it. */
    public static int getAgeInDays(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        dob.clear();
        dob.set(year, month, day);
        return (int) daysBetween(dob.getTime(), new Date());
    }

    /** Day numbers, unpadded, of the Sundays of the month (1-based month). */
    public static List<String> GetSundays(int year, int month) {
        List<String> sundays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                sundays.add(String.valueOf(day));
            }
        }
        return sundays;
    }

    /** "14:05" or "14:05:00" to "02:05 PM"; other text is returned as it is. */
    public static String getAmPmFrom24Hour(String time24) {
        if (time24 == null) {
            return null;
        }
        try {
            Date time = new SimpleDateFormat("HH:mm", Locale.US).parse(time24.trim());
            return new SimpleDateFormat("hh:mm a", Locale.US).format(time);
        } catch (ParseException e) {
            return time24;
        }
    }

    // ----- fields -----

    /** True when at least one of the fields is empty (blank after trimming). */
    public static boolean isEmpty(EditText... fields) {
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Marks the field as required. */
    public static void setEmpty(EditText field) {
        field.setError("This field is required");
        field.requestFocus();
    }

    private static boolean check(EditText field, boolean valid, String error) {
        if (valid) {
            field.setError(null);
        } else {
            field.setError(error);
            field.requestFocus();
        }
        return valid;
    }

    /** A 10-digit mobile number starting with 6 to 9. */
    public static boolean isValidMobileno(String number) {
        return number != null && number.trim().matches("[6-9][0-9]{9}");
    }

    public static boolean isMobileNo(EditText field) {
        return check(field, isValidMobileno(field.getText().toString()), "Enter valid mobile number");
    }

    public static boolean isMobileNoForNotCompulsory(EditText field) {
        String value = field.getText().toString().trim();
        return check(field, value.isEmpty() || isValidMobileno(value), "Enter valid mobile number");
    }

    /** Empty, or a 6-digit PIN code not starting with 0. */
    public static boolean isPinCodeNotCompulsory(EditText field) {
        String value = field.getText().toString().trim();
        return check(field, value.isEmpty() || value.matches("[1-9][0-9]{5}"), "Enter valid pin code");
    }

    /** Empty, or a 12-digit Aadhaar number not starting with 0 or 1. */
    public static boolean isAdhar(EditText field) {
        String value = field.getText().toString().trim().replace(" ", "");
        return check(field, value.isEmpty() || value.matches("[2-9][0-9]{11}"), "Enter valid Aadhaar number");
    }

    /** Letters and digits only. */
    public static boolean isBarCodeValid(EditText field) {
        return check(field, field.getText().toString().trim().matches("[A-Za-z0-9]+"), "Enter valid Bar Code");
    }

    /** Letters and digits only (the report search). */
    public static boolean isBarCodeValid2(EditText field) {
        return check(field, field.getText().toString().trim().matches("[A-Za-z0-9]+"), "Enter valid Bar Code");
    }

    /** Four letters, a zero, then six letters or digits. */
    public static boolean isIfscValid(EditText field) {
        return check(field, field.getText().toString().trim().toUpperCase(Locale.US).matches("[A-Z]{4}0[A-Z0-9]{6}"), "Enter valid IFSC code");
    }

    /** Digits only, between minLength and maxLength long. */
    public static boolean isAccNoValid(EditText field, int minLength, int maxLength) {
        String value = field.getText().toString().trim();
        return check(field, value.matches("[0-9]+") && value.length() >= minLength && value.length() <= maxLength, "Enter valid Account Number");
    }

    // ----- images -----

    /**
     * Shrinks the JPEG at imagePath so that its longer side is at most 1280 px and rewrites it in
     * place at quality 80. Returns the path of the compressed file (the same path); when the image
     * cannot be read the file is left as it is.
     */
    public static String compressImage(String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return imagePath;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_IMAGE_SIDE) {
                float scale = (float) MAX_IMAGE_SIDE / longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            OutputStream out = new FileOutputStream(new File(imagePath));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }
}
