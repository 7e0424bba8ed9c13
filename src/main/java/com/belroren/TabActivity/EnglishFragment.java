/*
 * Lists one batch's English content records from the Realm database in a vertical RecyclerView and
 * offers to download the images that have no local file yet. onCreateView works out a cut-off
 * publish date from the "date" preferences, queries ContentData by batch id, language, date and
 * excluded event ids and heading descriptions, copies the rows into contentDataArrayList, sorts
 * them and picks one of two adapters from the first row's sub-menu id. It then calls
 * CountDownLoadData, which either asks the user whether to download the records with an empty
 * imagePath through the DownloadData task, or rebuilds the list. The task saves each image under
 * the app's contentImage folder and writes the file path back to the matching record.
 */
package com.belroren.TabActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroren.ImageEditor.CorporateImageAdapter;
import com.belroren.ImageEditor.ImageEditAdapter;
import com.belroren.R;
import com.belroren.RealmDB.ContentData;
import com.belroren.RealmDB.CustomerDetail;

import es.dmoral.toasty.Toasty;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps query results and download state in fields shared by the view setup, the dialog callbacks
 * and the inner task; whichever adapter is created receives the same contentDataArrayList object.
 */
public class EnglishFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Opened in onCreateView and closed in onDestroyView; CountDownLoadData and the download code
     * open their own local instances instead.
     */
    Realm realm;

    /**
     * Assigned in onCreateView, then assigned again by createNotification from the context it is
     * given.
     */
    private NotificationManager nm;
    /**
     * Every notification is posted under this one id, so each new one replaces the previous one
     * instead of stacking.
     */
    private int NOTIFICATION_ID = 1;
    /**
     * Free bytes in the files directory, refreshed for each image before it is compared with the
     * content length; below Jelly Bean it stays 0, so the check passes only for a length of 0 or
     * -1.
     */
    private long fileSize = 0;

    /**
     * Filled in onScrolled from the layout manager: visible child count, total item count and
     * first visible position.
     */
    int currentItems;
    int totalItems;
    int scrollOutItems;
    /**
     * Set when a drag starts and cleared once the end-of-list check fires, so that check acts at
     * most once per drag.
     */
    Boolean isScrolling = false;
    ImageEditAdapter dashboard_adapter;
    CorporateImageAdapter corporateImageAdapter;
    /**
     * Rows handed to the adapters; onCreateView and downloadme append to it, and CountDownLoadData
     * clears and refills it.
     */
    ArrayList<ContentData> contentDataArrayList = new ArrayList<>();
    ProgressDialog pDialog;
    /**
     * Cut-off publish date for the list queries; it stays null if parsing fails.
     */
    Date date1 = null;
    SharedPreferences sharedPreferences;
    /**
     * Standalone copies built with the ContentData constructor, so the task can read them on its
     * background thread, since Realm-managed objects are tied to the thread that queried them.
     */
    ArrayList<ContentData> contentDataImage = new ArrayList<>();
    /**
     * output is the download count as text, later parsed as the progress maximum; Date is the
     * dd/MM/yyyy cut-off text; bid is the batch id used in the queries.
     */
    String output, Date, bid;


    /**
     * Android recreates fragments through a public no-argument constructor; bid is kept only in a
     * field, so an instance made this way has it null.
     */
    public EnglishFragment() {
    }

    public EnglishFragment(String bid) {
        this.bid = bid;
    }

    /**
     * Passes the batch id straight to the constructor; nothing goes into the fragment arguments.
     */
    public static EnglishFragment newInstance(String bid){
        return new EnglishFragment(bid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english, container, false);
        recyclerView = view.findViewById(R.id.english_recyl);
        realm = Realm.getDefaultInstance();
        recyclerView.setHasFixedSize(true);
        nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Assumes at least one CustomerDetail row exists, since the first one is read without a
        // size check.
        RealmResults<CustomerDetail> customerDetails = realm.where(CustomerDetail.class).findAll();
        String profileImage = customerDetails.get(0).getProfileImage();

        // When the "date" key is present, its saved string is the cut-off; otherwise today's date
        // in dd/MM/yyyy is used.
        sharedPreferences = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);

        if(sharedPreferences.contains("date")){

            Date = sharedPreferences.getString("date","");

        }else{

            Date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());

        }


        // The dd/MM/yyyy text parses to midnight in the default time zone, is formatted as
        // yyyy-MM-ddTHH:mm:ss and parsed back, so date1 is the start of that day and records
        // published later that same day fail the lessThanOrEqualTo filter.
        SimpleDateFormat dfdatee = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date = null;
        try {
            date = dfdatee.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        String date2 = df.format(date);

        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            date1 = dff.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }




        // Both branches apply the same filters, only in a different order; the profile image
        // decides which branch runs.
        if (profileImage!=null){

            // content_id is a text field, so the descending sort compares it as text, putting "9"
            // ahead of "10".
            RealmResults<ContentData> contentData = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).lessThanOrEqualTo("Publish_Date",date1).equalTo("language", "English")
                    .notEqualTo("eventid","509")
                    .notEqualTo("eventid","510")
                    .notEqualTo("heading_description","PPT")
                    .notEqualTo("heading_description","Document")
                    .findAll();

            if (contentData.size()>0){

                // Only the first record's sub-menu id picks the adapter: one of the three listed
                // ids gives CorporateImageAdapter, anything else ImageEditAdapter, and the other
                // adapter field stays null.
                if (contentData.get(0).getSub_menu_id().equals("64") || contentData.get(0).getSub_menu_id().equals("74") || contentData.get(0).getSub_menu_id().equals("73")){

                    // The list entries stay managed objects of the realm field, readable only
                    // while it is open and on this thread.
                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }

                    // Collections.sort is stable, so records with equal publish dates keep the
                    // content_id order from the query.
                    sortArray(contentDataArrayList);
                    corporateImageAdapter = new CorporateImageAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);

                }else {

                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }

                    sortArray(contentDataArrayList);
                    dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);

                }

            }

        }else {

            RealmResults<ContentData> contentData = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).lessThanOrEqualTo("Publish_Date",date1)
                    .notEqualTo("eventid","509")
                    .notEqualTo("eventid","510")
                    .notEqualTo("heading_description","PPT")
                    .notEqualTo("heading_description","Document")
                    .equalTo("language", "English").findAll();

            if (contentData.size()>0){

                if (contentData.get(0).getSub_menu_id().equals("64") || contentData.get(0).getSub_menu_id().equals("74") || contentData.get(0).getSub_menu_id().equals("73")){

                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }

                    sortArray(contentDataArrayList);
                    corporateImageAdapter = new CorporateImageAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);

                }else {

                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }

                    sortArray(contentDataArrayList);
                    dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);

                }

            }

        }


        // Watches for the last item coming on screen during a drag and then passes the current
        // list to the adapters.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs only when dx is positive; for example, 4 visible children
                // starting at position 6 of 10 items satisfy 4 + 6 == 10, which marks the last
                // item as visible.
                if (dx > 0) {

                    currentItems = linearLayoutManager.getChildCount();
                    totalItems = linearLayoutManager.getItemCount();
                    scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                        isScrolling = false;

                        dashboard_adapter.updateList(contentDataArrayList);
                        corporateImageAdapter.updateList(contentDataArrayList);
                    }

                }
            }
        });

        // Runs once the list and listener are in place; it either prompts for a download or
        // rebuilds the list.
        CountDownLoadData();

        return view;
    }


    /**
     * Swapping o2 and o1 reverses the natural order of the publish-date values; a null array is
     * left unchanged.
     */
    public void sortArray(ArrayList<ContentData> array){

        // Sort by publish date in descending order

        if (array != null) {
            Collections.sort(array, new Comparator<ContentData>() {
                @Override
                public int compare(ContentData o1, ContentData o2) {
                    return o2.getPublishdate().compareTo(o1.getPublishdate());
                }
            });
        }


    }

    /**
     * Links files already stored in contentImage to records whose content_id equals the file name,
     * then appends a fresh query to the list; listFiles returns null for a missing folder, so the
     * folder must exist.
     */
    private void downloadme() throws IOException {

        File mFile = new File(getActivity().getFilesDir().getAbsoluteFile()
                + File.separator + "contentImage");

        File[] files = mFile.listFiles();
        Log.d("Files", "Size: " + files.length);

        for (int i = 0; i < files.length; i++) {
            Log.d("Files", "FileName:" + files[i].getName());
            Toast.makeText(getActivity(), files[i].getName(), Toast.LENGTH_LONG);

            // A separate Realm instance is opened for each file's lookup and write transaction.
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<ContentData> realmQuery = realm.where(ContentData.class);
            realmQuery.equalTo("content_id", files[i].getName());
            ContentData imagepath = realmQuery.findFirst();

            if (imagepath != null) {
                final int finalI = i;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // File names are content ids, matching how doInBackground names its
                        // downloads, and the absolute path is what gets stored.
                        imagepath.setImagePath((files[finalI].getAbsolutePath()));

                    }
                });

                realm.close();
            }
        }


        // Unlike the onCreateView queries, this one has no date or heading filter, only sub-menu
        // id "64" chooses the corporate adapter, and rows are appended without clearing or
        // sorting.
        RealmResults<ContentData> contentData = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).equalTo("language", "English").notEqualTo("eventid","509")
                .notEqualTo("eventid","510")
                .findAll();

        if (contentData.get(0).getSub_menu_id().equals("64")){

            for (int i = 0; i < contentData.size(); i++) {

                contentDataArrayList.add(contentData.get(i));

                Log.i("kkkk", "date");
            }


            corporateImageAdapter = new CorporateImageAdapter(getActivity(), contentDataArrayList);
            recyclerView.setAdapter(corporateImageAdapter);

        }else {


            for (int i = 0; i < contentData.size(); i++) {

                contentDataArrayList.add(contentData.get(i));

                Log.i("kkkk", "date");
            }

            dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
            recyclerView.setAdapter(dashboard_adapter);


        }


    }

    /**
     * Counts the batch's records with an empty imagePath, leaving out the two listed event ids and
     * with no language filter; a nonzero count brings up a yes/no prompt, and zero rebuilds the
     * list.
     */
    public void CountDownLoadData() {


        Realm realm = Realm.getDefaultInstance();

        long count = realm.where(ContentData.class).equalTo("batchid", bid).equalTo("batchid", bid)
                .notEqualTo("eventid", "509")
                .notEqualTo("eventid", "510")
                .isEmpty("imagePath")
                .count();

        if (count != 0) {

            // Kept as text because onPreExecute parses it back to set the progress maximum.
            output = String.valueOf(count);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setMessage("Do You Want to Download Image...?");
            builder1.setCancelable(true);

            // Runs on the main thread, where the local realm was opened, so the captured instance
            // can query here.
            builder1.setPositiveButton(
                    "yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Repeats the count's filters, so the rows fetched match the number
                            // shown as the progress maximum.
                            RealmResults<ContentData> results = realm.where(ContentData.class).equalTo("batchid", bid)
                                    .notEqualTo("eventid", "509")
                                    .notEqualTo("eventid", "510")
                                    .isEmpty("imagePath")
                                    .findAll();

                            ContentData contentData;
                            for (int i = 0; i < results.size(); i++) {
                                // Copies every field into a new unmanaged object so the task can
                                // read the data away from this thread.
                                contentData = new ContentData(results.get(i).getTo_date(), results.get(i).getContent_id(), results.get(i).getParent_id(), results.get(i).getSub_menu_id(), results.get(i).getHeading_name(), results.get(i).getHeading_description(), results.get(i).getContent_type(), results.get(i).getFile_type(), results.get(i).getContent_status(), results.get(i).getDemo_version(), results.get(i).getLicense_version(), results.get(i).getArticle_source(), results.get(i).getArticle_date(), results.get(i).getLanguage(), results.get(i).getColor(), results.get(i).getConcat(), results.get(i).getPublishdate(), results.get(i).getEnddate(), results.get(i).getEventid(), results.get(i).getAction(), results.get(i).getEdate(), results.get(i).getImagePath(), results.get(i).getBatchid(), results.get(i).getBatchname(), results.get(i).getPublish_Date());
                                // contentDataImage is not cleared first, so entries from earlier
                                // clicks stay queued.
                                contentDataImage.add(contentData);

                            }

                            // The catches cover the checked exceptions declared by DownloadData's
                            // constructor, whose body is empty.
                            try {
                                new DownloadData().execute();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }


                        }

                    });

            // Choosing "No" leaves the list exactly as onCreateView built it.
            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }else {

            // The list onCreateView filled is built again here, with the same filters, not added to.
            contentDataArrayList.clear();
            RealmResults<ContentData> contentData = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).lessThanOrEqualTo("Publish_Date",date1).equalTo("language", "English")
                    .notEqualTo("eventid","509")
                    .notEqualTo("eventid","510")
                    .notEqualTo("heading_description","PPT")
                    .notEqualTo("heading_description","Document")
                    .findAll();

            if (contentData.size()>0){

                if (contentData.get(0).getSub_menu_id().equals("64") || contentData.get(0).getSub_menu_id().equals("74") || contentData.get(0).getSub_menu_id().equals("73")){

                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }


                    // This rebuild does not call sortArray, so rows keep the query's content_id
                    // order rather than publish-date order.
                    corporateImageAdapter = new CorporateImageAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);

                }else {

                    for (int i = 0; i < contentData.size(); i++) {

                        contentDataArrayList.add(contentData.get(i));

                        Log.i("kkkk", "date");
                    }

                    dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);

                }

            }

        }

    }

    /**
     * For each queued record, downloads its concat URL to contentImage/<content_id> on a
     * background thread, saves that path on the matching record and reports progress per file;
     * onPostExecute then shows a toast chosen from result and message.
     */
    class DownloadData extends AsyncTask<String, String, String> {

        /**
         * Set per file, so the last file processed decides the toast: a file refused for space
         * followed by a successful one still ends with the success message.
         */
        boolean result = false;
        String strParentID;
        String message = "";
        File thefile;
        InputStream inputfile = null;
        FileOutputStream outputfile = null;
        File makeDir;
        String filePath;
        List<ContentData> list;
        int position, Status = 0;
        String subMenuId;

        public DownloadData() throws URISyntaxException, MalformedURLException {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // progress bar
            pDialog = new ProgressDialog(getActivity());

            pDialog.setMessage("Downloading File From Server !!!");

            pDialog.setIndeterminate(false);
            // The maximum is the count from CountDownLoadData, which must be set before execute is
            // called.
            pDialog.setMax(Integer.parseInt(output));
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {


            if (contentDataImage.size() != 0) {
                Log.i(" number Download Count", " " + contentDataImage.size());
                for (int i = 0; i < contentDataImage.size(); i++) {
                    ContentData contentData = contentDataImage.get(i);
                    String concat = contentData.getConcat();

                    // The id must parse as an int; its decimal text becomes the file name.
                    int contentId = Integer.parseInt(contentData.getContent_id());

                    try {
                        // URL does no percent-encoding itself, so spaces are replaced by hand; no
                        // other character is changed.
                        concat = concat.replace(" ", "%20");

                        URL url = new URL(concat);

                        // This first connection is used only to read the content length; the body
                        // is read through a second stream from url.openStream().
                        URLConnection connectionrt = url.openConnection();
                        connectionrt.connect();
                        // getContentLength gives -1 when the server sends no length.
                        int fileLenghtrt = connectionrt.getContentLength();
                        // download the file
                        InputStream inputrt = new BufferedInputStream(url.openStream(), 8192);


                        File mFolder = new File(getActivity().getFilesDir().getAbsoluteFile()
                                + File.separator + "contentImage");

                        // mkdir creates just the last directory level, which suffices because
                        // getFilesDir already exists.
                        if (!mFolder.exists()) {
                            mFolder.mkdir(); // creating a folder for the first time
                        }

                        String thumbnailfilename = String.valueOf(contentId);

                        // Named by content id, the same name downloadme later matches against
                        // records.
                        thefile = new File(mFolder, "/" + thumbnailfilename);


                        OutputStream outputrt = new FileOutputStream(thefile.getAbsolutePath());

                        // A fixed read buffer: the reported content length is -1 when the server
                        // sends none.
                        byte[] datart = new byte[8192];

                        long total = 0;

                        long availableBlocks = 0;
                        long blockSize = 0;

                        // On API 16 to 18, free space is block size times available blocks, for
                        // example 4096-byte blocks with 1000 free give 4,096,000 bytes; newer
                        // levels read getAvailableBytes directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                            StatFs statFs = new StatFs(getActivity().getFilesDir().getPath());
                            blockSize = statFs.getBlockSize();
                            availableBlocks = statFs.getAvailableBlocks();
                            availableBlocks = blockSize * availableBlocks;
                            fileSize = availableBlocks;

                        }

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            StatFs statFs = new StatFs(getActivity().getFilesDir().getPath());
                            availableBlocks = statFs.getAvailableBytes();
                            fileSize = availableBlocks;
                        }

                        // A length of -1 always passes once fileSize is zero or more, so downloads
                        // of unknown size are never refused.
                        if (fileSize >= fileLenghtrt) {

                            // read returns how many bytes it filled, so only that many are written
                            // from the start of the buffer.
                            while ((total = inputrt.read(datart)) != -1) {

                                outputrt.write(datart, 0, (int) total);

                            }

                            outputrt.flush();
                            outputrt.close();
                            inputrt.close();
                            final String aPath = thefile.getAbsolutePath();
                            result = true;

                            if (contentDataImage != null) {

                                // The notification text is the zero-based index while progress
                                // uses i + 1, so after the first file the bar shows 1 and the
                                // notification shows "0", and the bar reaches the maximum on the
                                // last file.
                                createNotification("Sample Cards", String.valueOf(i), getActivity());
                                publishProgress("" + (i + 1));
                                Log.i("Download Count", " " + i);

                                // store the downloaded file path on the matching record
                                Realm realm = Realm.getDefaultInstance();
                                RealmQuery<ContentData> realmQuery = realm.where(ContentData.class);
                                realmQuery.equalTo("content_id", contentData.getContent_id());
                                final ContentData imagepath = realmQuery.findFirst();

                                if (imagepath != null) {

                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            imagepath.setImagePath(aPath);

                                        }
                                    });

                                    realm.close();


                                }

                            }

                        } else {
                            result = false;
                            message = "Insufficient Storage Memory !!!";
                        }

                    } catch (Exception e) {

                        // Any exception ends the whole loop, so files after it are not attempted;
                        // onPostExecute then shows the connection message.
                        result = false;
                        message = "Please Check Your Internet Connection";

                        pDialog.dismiss();

                        return null;
                    }
                }

            }


            return null;
        }

        /**
         * Runs on the main thread and turns the published text back into the count of finished
         * files.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting the number of downloaded files

            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the main thread once doInBackground returns, including after the early return in
         * the catch.
         */
        @Override
        protected void onPostExecute(String unused) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (result) {

                Toasty.normal(getActivity(), "Download Successfully !!", Toast.LENGTH_SHORT).show();


            } else {

                Toasty.normal(getActivity(), message,
                        Toast.LENGTH_SHORT).show();

            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Records in contentDataArrayList are managed by this instance and cannot be read once it
        // is closed.
        realm.close();
    }

    /**
     * Makes whichever adapter exists rebind its rows from the current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(dashboard_adapter!=null){
            dashboard_adapter.notifyDataSetChanged();
        }
        if(corporateImageAdapter!=null){
            corporateImageAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Static, so a single value is shared by every instance and outlives any one fragment.
     */
    public static Bitmap processedBitmap2;

    /**
     * Parses the created date as dd/MM/yyyy and the expiry as yyyy-MM-dd, starts from the later of
     * the two and ends at the expiry; a created date ten days after the expiry gives -10, and one
     * on or before it gives 0.
     */
    public Integer getCountOfDays(String createdDateString, String expireDateString) {

        SimpleDateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat dfdatef = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        String enddatee = null;
        Date differences = null;
        Date date2 = null;
        Date firstDate = null;

        try {
            firstDate = dfdatef.parse(createdDateString);

            // Formatting to dd/MM/yyyy and parsing back drops any time of day, so differences and
            // date2 both hold the expiry at midnight.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(expireDateString);

            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            enddatee = df.format(date);
            differences = df.parse(enddatee);
            System.out.println(enddatee);
            date2 = sdfo.parse(sdfo.format(differences));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        int day, monthh, yearr;

        // start from the later of the created date and the expiry date
        if (firstDate.after(date2)) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(firstDate);

            yearr = cal.get(Calendar.YEAR);
            monthh = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

        } else {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date2);

            yearr = cal.get(Calendar.YEAR);
            monthh = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }


        Calendar cal = Calendar.getInstance();
        cal.setTime(differences);

        int year, month, endDay;
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        endDay = cal.get(Calendar.DAY_OF_MONTH);

        Calendar startCal, endCal;

        startCal = Calendar.getInstance();
        endCal = Calendar.getInstance();
        // clear() resets every field before set, so the time of day is zero and only the calendar
        // date counts.
        startCal.clear();
        startCal.set(yearr, monthh, day);
        endCal.clear();
        endCal.set(year, month, endDay);
        long diffInMillis = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        float diffInDays1 = diffInMillis / (1000f * 60 * 60 * 24);

        // The float result is cast to int, which truncates toward zero: 36 hours gives 1 and -36
        // hours gives -1.
        return (int) diffInDays1;

    }



    /**
     * Gets the notification manager again from the given context and posts an auto-cancelling
     * download-icon notification with the given title and text; doInBackground calls it after each
     * file it saves.
     */
    private void createNotification(String title, String message,
                                    Context context) {

        Log.d("createNotification", "title is [" + title + "]");

        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // setting up the notification
        int icon = android.R.drawable.stat_sys_download;

        Notification.Builder notificationbuilder = new Notification.Builder(
                getActivity())
                .setSmallIcon(icon).setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message);
        // Reusing NOTIFICATION_ID replaces the earlier notification, so only the latest download
        // is shown.
        nm.notify(NOTIFICATION_ID, notificationbuilder.build());

    }

}
