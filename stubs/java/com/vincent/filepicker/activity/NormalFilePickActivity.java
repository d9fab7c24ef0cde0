/*
 * Stand-in for the vincent file picker's NormalFilePickActivity (com.vincent.filepicker), not the
 * real library: a small working replacement with its UI built in code. It lists the files under
 * Environment.getExternalStorageDirectory() (searched recursively, bounded in depth and count) whose
 * name ends in one of the extensions of the String[] extra "Suffix" (all files without it), lets the
 * user tick up to the int extra "MaxNumber" of them, and on "Done" returns RESULT_OK with the
 * picked files as an ArrayList<NormalFile> under "ResultPickFILE". Back returns RESULT_CANCELED.
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NormalFilePickActivity extends Activity {

    private static final String SUFFIX = "Suffix";
    private static final String MAX_NUMBER = "MaxNumber";
    private static final String RESULT_PICK_FILE = "ResultPickFILE";

    private static final int MAX_DEPTH = 8;
    private static final int MAX_FILES = 1000;

    private final List<File> files = new ArrayList<File>();
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = Math.max(1, getIntent().getIntExtra(MAX_NUMBER, 1));
        String[] suffix = getIntent().getStringArrayExtra(SUFFIX);

        collect(Environment.getExternalStorageDirectory(), suffix, 0);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getAbsolutePath().compareToIgnoreCase(b.getAbsolutePath());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setText(files.isEmpty() ? "No files found"
                : "Select up to " + maxNumber + " file(s)"
                + (suffix != null ? " (" + Arrays.toString(suffix) + ")" : ""));
        root.addView(title);

        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName() + "\n" + f.getParent());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(NormalFilePickActivity.this, "At most " + maxNumber + " file(s)", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        root.addView(done);

        setContentView(root);
    }

    /** Adds the matching files under dir, depth-first, within MAX_DEPTH levels and MAX_FILES files. */
    private void collect(File dir, String[] suffix, int depth) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (files.size() >= MAX_FILES) {
                return;
            }
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH && !f.getName().startsWith(".")) {
                    collect(f, suffix, depth + 1);
                }
            } else if (matches(f.getName(), suffix)) {
                files.add(f);
            }
        }
    }

    private static boolean matches(String name, String[] suffix) {
        if (suffix == null || suffix.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String s : suffix) {
            String ext = s.startsWith(".") ? s : "." + s;
            if (lower.endsWith(ext.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void returnPicked() {
        ArrayList<NormalFile> picked = new ArrayList<NormalFile>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked != null && checked.get(i)) {
                File f = files.get(i);
                NormalFile nf = new NormalFile();
                nf.setPath(f.getAbsolutePath());
                picked.add(nf);
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PICK_FILE, picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
