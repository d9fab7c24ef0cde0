package com.erp.hllconnect.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.GetCampSampleDocListModel;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CampSampleDocAdapter  extends RecyclerView.Adapter<CampSampleDocAdapter.MyViewHolder>  {

    private Context context;
    private List<GetCampSampleDocListModel> documentList;
    /**
     * downloadedDocsfolder is fixed at construction, and file holds the path of the latest
     * download for onPostExecute.
     */
    private File downloadedDocsfolder,file;

    public CampSampleDocAdapter(Context context, List<GetCampSampleDocListModel> documentList)
    {
        this.context=context;
        this.documentList=documentList;
        // mkdirs also creates the HLL-Connect parent folder when it is missing.
        downloadedDocsfolder=new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/" + "Sample Camp Documents");
        if (!downloadedDocsfolder.exists())
        {
            downloadedDocsfolder.mkdirs();
        }

        // Replace the VM policy so file:// URIs can be handed to other apps

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            builder.detectFileUriExposure();
        }
    }

    @Override
    public CampSampleDocAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.grid_row_campdoc, parent, false);
        return new CampSampleDocAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        holder.tv_doc_name.setText(documentList.get(position).getFileName());
        holder.ll_mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked first, so no task or dialog starts while offline; each
                // tap starts a new, separate task.
                if(Utilities.isNetworkAvailable(context))
                {
                    DownloadDocument downloadDocument = new DownloadDocument();
                    // The document's stored file path is used as the download URL.
                    downloadDocument.execute(documentList.get(position).getFilePath());
                }
                else
                {
                    Utilities.showMessageString("Please check your internet connection",context);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return documentList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_doc_name;
        private LinearLayout ll_mainlayout;
        public MyViewHolder(View v)
        {
            super(v);
            tv_doc_name=(TextView)  v.findViewById(R.id.tv_doc_name);
            ll_mainlayout=(LinearLayout)v.findViewById(R.id.ll_mainlayout);
        }
    }

    // AsyncTask Method
    private class DownloadDocument extends AsyncTask<String, Integer, Boolean>
    {
        private URL downloadurl=null;
        private ProgressDialog pd;
        /**
         * lenghtOfFile holds the Content-Length, or -1 when the server sends none; counter is the
         * running byte total passed to publishProgress.
         */
        int lenghtOfFile=-1,count=0,content=-1,counter=0,progress=0;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // DISPLAY A PROGRESSDIALOG
            pd = new ProgressDialog(context);
            // The later setCancelable(false) overrides this, so the dialog cannot be dismissed
            // while downloading.
            pd.setCancelable(true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("Downloading Document");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            boolean flag = false;

            // Reads in 1 KB chunks; data is reused for every read, and only its first content
            // bytes are written each time.
            int BUFFER_SIZE = 1024;

            FileOutputStream fOutputStream = null;

            InputStream inputStream = null;

            HttpURLConnection connection=null;
            byte[] data = new byte[BUFFER_SIZE];

            try
            {
                downloadurl = new URL(params[0]);

                connection = (HttpURLConnection) downloadurl.openConnection();

                lenghtOfFile = connection.getContentLength();

                inputStream = connection.getInputStream();
                //Create file, where you want to save downloaded file in specified folder
                file = new File(downloadedDocsfolder, Uri.parse(params[0]).getLastPathSegment());
                // Rejects any last path segment whose canonical path falls outside the folder. For
                // example, ".." resolves to the HLL-Connect parent and fails, while "report.pdf"
                // resolves inside and passes. Requiring the separator means the folder path itself
                // does not count as inside.
                if (!file.getCanonicalPath().startsWith(downloadedDocsfolder.getCanonicalPath() + File.separator))
                {
                    throw new IOException("Invalid document file name");
                }
                //Stream used for writing the data coming from the URL
                fOutputStream = new FileOutputStream(file);

                // Copies until read returns -1 at the end of the stream, reporting the byte total
                // after each chunk.
                while ((content = inputStream.read(data)) != -1)
                {
                    //writing it on File
                    fOutputStream.write(data, 0, content);
                    counter += content;
                    publishProgress(counter);
                }
                //Reading and writing operation will be performed continuously unless we read all data coming from InputStream to File
                flag = true;
            }
            catch (MalformedURLException me)
            {
                //if url formatting is wrong
                me.printStackTrace();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
                //regarding IO operation failed
                // returns false

            }
            finally
            {
                // Cleanup runs on every path, and each close is guarded on its own so one failure
                // does not skip the others.
                if (connection != null)
                {
                    // Make sure it's disconnected
                    connection.disconnect();
                }
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fOutputStream != null)
                {
                    try
                    {
                        fOutputStream.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // True only when the whole stream was copied; a MalformedURLException or any
            // IOException, including the folder check, gives false.
            return flag;
        }

        /**
         * Turns the byte count into a percentage of the content length, so 51200 of 102400 bytes
         * gives 50. When the length is unknown, the dialog switches to indeterminate and returns
         * before dividing.
         */
        protected void onProgressUpdate(Integer... progress) {
            //Update the progress dialog
            if (lenghtOfFile <= 0)
            {
                pd.setIndeterminate(true);
                return;
            }
            double temp = (((double) progress[0] / lenghtOfFile) * 100);
            int intValue = (int) temp;
            this.progress = intValue;
            pd.setProgress(this.progress);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            //Close the progress dialog
            pd.dismiss();

            //On success, show a Toast and open the downloaded file
            if(result)
            {
                Toast.makeText(context, "Sample document successfully downloaded at " + downloadedDocsfolder.toString(), Toast.LENGTH_LONG).show();
                Intent pdfIntent = new Intent();
                pdfIntent.setAction(Intent.ACTION_VIEW);   // Action to begin
                Uri path = Uri.parse("file://" + file);

                pdfIntent.setDataAndType(path, "application/pdf");   // path is the downloaded file, opened as a pdf

                // Starts the viewer through the adapter's context; the MIME type is always
                // application/pdf, whatever the file's extension.
                context.startActivity(pdfIntent);
            }
            else
            {
                Toast.makeText(context, "Sample document download failed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
