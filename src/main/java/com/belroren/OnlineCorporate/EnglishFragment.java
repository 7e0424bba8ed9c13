/*
 * Lists the English content items stored in Realm for one event id and one heading, or for the
 * "Other" group of every heading except Birthday and Anniversary. onCreateView reads the arguments
 * and works out a cutoff date from the "date" preference, falling back to today. It queries items
 * published up to that date, sorts them newest first and shows them through
 * CorporateImageAdapterOC. CountDownLoadData then counts matching items with no local image. If
 * there are any, it offers to download them. If there are none, it rebuilds the list using the day
 * count from getCountOfDays. DownloadData fetches each image into filesDir/contentImage under its
 * content id, stores the path in Realm and shows progress.
 */
package com.belroren.OnlineCorporate;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class EnglishFragment extends Fragment {
    SharedPreferences sharedPreferences;
    /**
     * Cutoff date as dd/MM/yyyy text; the queries and getCountOfDays both read it.
     */
    String Date;
    CorporateImageAdapterOC dashboard_adapter;
    String bname, bid;
    RecyclerView recyclerView;
    private long fileSize = 0;
    /**
     * Number of items missing an image, as text; DownloadData parses it for the progress maximum.
     */
    String output;
    /**
     * Scroll positions taken from the layout manager in onScrolled to detect reaching the end.
     */
    int currentItems, totalItems, scrollOutItems;
    Boolean isScrolling = false;
    ProgressDialog pDialog;
    ArrayList<ContentData> contentDataArrayList = new ArrayList<>();
    /**
     * The cutoff at midnight, used as the upper bound on Publish_Date.
     */
    Date date1 = null;
    public static Bitmap processedBitmap2;
    Realm realm;
    /**
     * Plain copies of the items to download, filled by the yes button and read by DownloadData's
     * background thread.
     */
    ArrayList<ContentData> contentDataImage = new ArrayList<>();

    public EnglishFragment() {
    }

    public EnglishFragment(String id, String bname) {
        this.bid = id;
        this.bname = bname;
        // Kept in the arguments too, so the fragment the system recreates reads them back.
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("bname", bname);
        setArguments(args);
    }

    public static EnglishFragment newInstance(String id, String bname) {
        return new EnglishFragment(id, bname);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english, container, false);
        // The arguments take precedence over the constructor fields, so a fragment rebuilt through
        // the no-argument constructor still gets both values. requireArguments throws if none were
        // set.
        bid = requireArguments().getString("id");
        bname = requireArguments().getString("bname");
        recyclerView = view.findViewById(R.id.english_recyl);

        realm = Realm.getDefaultInstance();


        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        RealmResults<CustomerDetail> customerDetails = realm.where(CustomerDetail.class).findAll();


        sharedPreferences = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("date")) {
            // The stored text must follow dd/MM/yyyy: if the parse below fails, date stays null
            // and df1.format(date) throws.
            Date = sharedPreferences.getString("date", "");
        } else {

            // same pattern as the parse below, so the fallback date can be read back
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date = df.format(new Date());
        }

        // get(0) requires at least one stored CustomerDetail row.
        customerDetails.get(0).getProfileImage();

        Date date = null;
        try {
            SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            date = s.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formatting and parsing back through the same pattern keeps the instant, so date1 is
        // midnight of the cutoff day.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        String date1S = df1.format(date);
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            date1 = s1.parse(date1S);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // "Other" matches every heading except Birthday and Anniversary; any other name must equal
        // heading_description exactly.
        if (bname.equals("Other")) {
            RealmResults<ContentData> contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).lessThanOrEqualTo("Publish_Date", date1).notEqualTo("heading_description", "Birthday").notEqualTo("heading_description", "Anniversary").equalTo("language", "English").findAll();
            for (int i = 0; i < contentDataList.size(); i++) {
                contentDataArrayList.add(contentDataList.get(i));
                Log.i("kkkk", "date");

            }
        } else {

            RealmResults<ContentData> contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).lessThanOrEqualTo("Publish_Date", date1).equalTo("heading_description", bname).equalTo("language", "English").findAll();
            for (int i = 0; i < contentDataList.size(); i++) {
                contentDataArrayList.add(contentDataList.get(i));
                Log.i("kkkk", "date");

            }
        }
        // With no matches the adapter is never created and stays null, which onResume checks for.
        if (contentDataArrayList.size() > 0) {
            sortArray(contentDataArrayList);
            dashboard_adapter = new CorporateImageAdapterOC(getActivity(), contentDataArrayList, bid);
            recyclerView.setAdapter(dashboard_adapter);
        }


        // Dragging sets isScrolling. When the last item comes into view, onScrolled hands the list
        // to the adapter again and clears the flag so this runs once per drag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    currentItems = linearLayoutManager.getChildCount();
                    totalItems = linearLayoutManager.getItemCount();
                    scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // End test: with 5 children shown, first visible position 15 and 20 items, 5 +
                    // 15 == 20, so the end is reached.
                    if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                        isScrolling = false;
                        dashboard_adapter.updateList(contentDataArrayList);
                        dashboard_adapter.updateList(contentDataArrayList);
                    }
                }

            }
        });
        CountDownLoadData();
        return view;
    }

    /**
     * Orders by publishdate text, newest first; for yyyy-MM-ddTHH:mm:ss text, string order matches
     * time order. A null list is left alone, and a null publishdate throws.
     */
    public void sortArray(ArrayList<ContentData> array) {
        if (array != null) {

            Collections.sort(array, new Comparator<ContentData>() {

                @Override
                public int compare(ContentData abc, ContentData xyz) {
                    return xyz.getPublishdate().compareTo(abc.getPublishdate());
                }
            });

        }
    }

    /**
     * Links images already in contentImage to their rows: each file name is looked up as a
     * content_id and its absolute path is written to imagePath, then the adapter is rebuilt.
     * listFiles returns null when the directory is missing, so the directory must exist.
     */
    private void downloadme() throws IOException {
        String files_path = getActivity().getFilesDir().getAbsoluteFile() + File.separator + "contentImage";
        File filesPath = new File(files_path);
        File[] filesName = filesPath.listFiles();
        Log.d("Files", "Size: " + filesName.length);
        for (int i = 0; i < filesName.length; i++) {
            Log.d("Files", "FileName:" + filesName[i].getName());
            Toast.makeText(getActivity(), filesName[i].getName(), Toast.LENGTH_LONG);
            Realm realm1 = Realm.getDefaultInstance();
            RealmQuery<ContentData> contentDataRealmQuery = realm1.where(ContentData.class);
            contentDataRealmQuery.equalTo("content_id", filesName[i].getName());
            ContentData contentData = contentDataRealmQuery.findFirst();
            if (contentData != null) {
                int finalI = i;
                realm1.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        contentData.setImagePath(filesName[finalI].getAbsolutePath());
                    }
                });
                realm1.close();
            }

        }
        dashboard_adapter = new CorporateImageAdapterOC(getActivity(), contentDataArrayList, bid);
        recyclerView.setAdapter(dashboard_adapter);
    }

    /**
     * Counts this event's items whose imagePath is empty. The count applies no language or date
     * filter, unlike the list.
     */
    public void CountDownLoadData() {
        long count;
        Realm realm = Realm.getDefaultInstance();
        if (bname.equals("Other")) {

            count = realm.where(ContentData.class).equalTo("eventid", bid).notEqualTo("heading_description", "Birthday").notEqualTo("heading_description", "Anniversary").isEmpty("imagePath").count();
        } else {
            count = realm.where(ContentData.class).equalTo("eventid", bid).equalTo("heading_description", bname).isEmpty("imagePath").count();
        }
        // With any missing images the user is asked whether to download; otherwise the list is
        // rebuilt with a per-day check.
        if (count != 0) {
            output = String.valueOf(count);
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setMessage("Do You Want to Download Image...?");
            alert.setCancelable(true);
            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    RealmResults<ContentData> contentDataList = null;
                    if (bname.equals("Other")) {
                        contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).notEqualTo("heading_description", "Birthday").notEqualTo("heading_description", "Anniversary").isEmpty("imagePath").findAll();
                    } else {
                        contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).equalTo("heading_description", bname).isEmpty("imagePath").findAll();
                    }

                    for (int k = 0; k < contentDataList.size(); k++) {
                        // Realm-managed objects can only be read on the thread that loaded them.
                        // Each row is therefore copied field by field into an unmanaged
                        // ContentData that the background task can read.
                        ContentData contentData = new ContentData(contentDataList.get(k).getTo_date(), contentDataList.get(k).getContent_id(), contentDataList.get(k).getParent_id(), contentDataList.get(k).getSub_menu_id(), contentDataList.get(k).getHeading_name(), contentDataList.get(k).getHeading_description(), contentDataList.get(k).getContent_type(), contentDataList.get(k).getFile_type(), contentDataList.get(k).getContent_status(), contentDataList.get(k).getDemo_version(), contentDataList.get(k).getLicense_version(), contentDataList.get(k).getArticle_source(), contentDataList.get(k).getArticle_date(), contentDataList.get(k).getLanguage(), contentDataList.get(k).getColor(), contentDataList.get(k).getConcat(), contentDataList.get(k).getPublishdate(), contentDataList.get(k).getEnddate(), contentDataList.get(k).getEventid(), contentDataList.get(k).getAction(), contentDataList.get(k).getEdate(), contentDataList.get(k).getImagePath(), contentDataList.get(k).getBatchid(), contentDataList.get(k).getBatchname(), contentDataList.get(k).getPublish_Date());
                        contentDataImage.add(contentData);
                    }
                    try {
                        // The constructor declares checked URL exceptions, so they must be caught
                        // here; the work itself runs in doInBackground.
                        new DownloadData().execute();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Choosing No changes nothing: images stay missing and the list remains the one built
            // in onCreateView.
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else {
            // The list onCreateView filled is built again here, not added to.
            contentDataArrayList.clear();
            if (bname.equals("Other")) {
                RealmResults<ContentData> contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).lessThanOrEqualTo("Publish_Date", date1).notEqualTo("heading_description", "Birthday").notEqualTo("heading_description", "Anniversary").equalTo("language", "English").findAll();
                for (int i = 0; i < contentDataList.size(); i++) {
                    // Keeps only the date part before "T". An item stays when its publish day is
                    // not after the later of the cutoff and today. A day count of -2 keeps the
                    // item; +1 drops it.
                    String publishdate = contentDataList.get(i).getPublishdate().split("T")[0];
                    if (getCountOfDays(Date, publishdate) <= 0) {
                        contentDataArrayList.add(contentDataList.get(i));
                    }
                    Log.i("kkkk", "date");
                }
            } else {
                // This branch has no Publish_Date bound, so the day check below is the only date
                // filter here.
                RealmResults<ContentData> contentDataList = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("eventid", bid).equalTo("heading_description", bname).equalTo("language", "English").findAll();
                for (int i = 0; i < contentDataList.size(); i++) {
                    String publishdate = contentDataList.get(i).getPublishdate().split("T")[0];
                    if (getCountOfDays(Date, publishdate) <= 0) {
                        contentDataArrayList.add(contentDataList.get(i));
                    }
                    Log.i("kkkk", "date");
                }
            }
        }
    }


    /**
     * Downloads every queued image one after another on a background thread. Progress shows on the
     * dialog, and a toast reports the outcome.
     */
    class DownloadData extends AsyncTask<String, String, String> {
        int position;
        String subMenuId, strParentID, filePath;
        File makeDir;
        List<ContentData> list;
        File thefile;
        boolean result = false;
        String message = "";
        InputStream inputfile = null;
        FileOutputStream outputfile = null;
        int Status = 0;

        public DownloadData() throws URISyntaxException, MalformedURLException {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Downloading File From Server !!!");
            pDialog.setIndeterminate(false);
            // output comes from a count using the same filters as the yes button's query, so the
            // maximum equals the number of queued items.
            pDialog.setMax(Integer.parseInt(output));
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (contentDataImage.size() != 0) {
                for (int i = 0; i < contentDataImage.size(); i++) {
                    ContentData contentData = contentDataImage.get(i);
                    String url = contentData.getConcat();
                    // The file is named after the content id, which must parse as an int.
                    final int fileName = Integer.parseInt(contentData.getContent_id());
                    try {
                        URL u = new URL(url);
                        // This connection only supplies the reported length for the space check.
                        // The bytes are read through a second connection opened by openStream.
                        URLConnection conn = u.openConnection();
                        conn.connect();
                        int lengthOfFile = conn.getContentLength();
                        InputStream inputStream1 = new BufferedInputStream(u.openStream(), 8192);
                        String files_path = getActivity().getFilesDir().getAbsoluteFile() + File.separator + "contentImage";

                        File directory = new File(files_path);

                        if (!directory.exists()) {
                            directory.mkdir();
                        }

                        // Resolves inside the directory, giving contentImage/<id>.
                        thefile = new File(directory, "/" + fileName);
                        OutputStream output = new FileOutputStream(thefile.getAbsolutePath());
                        // fixed-size buffer; the reported length may be -1 or 0
                        byte data[] = new byte[8192];
                        long free = 0;
                        long availableBlocks;
                        long blockSize;

                        long donwloadsize = lengthOfFile;
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        // API 16 to 18 computes free space from block count times block size, and
                        // later versions read available bytes directly. Below 16, free stays 0.
                        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN && currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            StatFs statFs = new StatFs(getActivity().getFilesDir().getPath());
                            blockSize = statFs.getBlockSize();
                            availableBlocks = statFs.getAvailableBlocks();
                            free = availableBlocks * blockSize;
                        }
                        if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            StatFs stat = new StatFs(getActivity().getFilesDir().getPath());
                            long bytesAvailable = stat.getAvailableBytes();
                            free = bytesAvailable;
                        }
                        // Compares free space only against the reported length. An unknown length
                        // of -1 always passes, as does any length when free space is at least that
                        // size.
                        if (free >= donwloadsize) {

                            int count = 0;
                            while ((count = inputStream1.read(data)) != -1) {
                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();

                            // closing streams
                            output.close();
                            inputStream1.close();

                            final String aPath = thefile.getAbsolutePath();
                            result = true;
                            // Progress reports items finished so far. The Realm update uses a
                            // fresh instance because this thread cannot use the fragment's.
                            // Storing the path excludes the item from later missing-image counts.
                            if (contentDataImage != null) {
                                publishProgress("" + (i + 1));
                                Realm realm1 = Realm.getDefaultInstance();
                                RealmQuery<ContentData> contentDataRealmQuery = realm1.where(ContentData.class);
                                contentDataRealmQuery.equalTo("content_id", contentData.getContent_id());
                                final ContentData contentData1 = contentDataRealmQuery.findFirst();
                                if (contentData1 != null) {
                                    realm1.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            contentData1.setImagePath(aPath);
                                        }
                                    });
                                    realm1.close();
                                }
                            }


                        } else {
                            // Not enough space skips this item and moves on. result and message
                            // are overwritten per item, so the final toast reflects the last item
                            // processed.
                            result = false;
                            message = "Insufficient Storage Memory !!!";
                        }

                    } catch (Exception e) {
                        // Any exception, not only a network one, stops the remaining downloads and
                        // reports the connection message.
                        result = false;
                        message = "Please Check Your Internet Connection";
                        pDialog.dismiss();
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the number of items finished, for example "3" after the third.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread once the loop ends or stops early.
            if (pDialog != null)
                pDialog.dismiss();

            if (result == true) {
                Toasty.normal(getActivity(), "Download Successfully !!", Toast.LENGTH_SHORT).show();

            } else {
                Toasty.normal(getActivity(), message, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows that may have changed while the fragment was hidden, for example after
        // imagePath updates.
        if (dashboard_adapter != null) {
            dashboard_adapter.notifyDataSetChanged();
        }
        if (dashboard_adapter != null) {
            dashboard_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the later of created (dd/MM/yyyy) and today, and returns the whole days from that day
     * to expire (yyyy-MM-dd). The result is negative when expire falls earlier. For example, a
     * created day before today and an expire day three days before today gives -3. A parse failure
     * leaves a date null, and the date comparison then throws.
     */
    public Integer getCountOfDays(String createdDateString, String expireDateString) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        Date createdConvertedDate = null, expireCovertedDate = null, todayWithZeroTime = null;
        try {
            createdConvertedDate = dateFormat1.parse(createdDateString);

            // Parsing and reformatting gives the expire day at midnight, matching the created
            // date's form.
            SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd");
            Date parse2 = s1.parse(expireDateString);
            SimpleDateFormat s2 = new SimpleDateFormat("dd/MM/yyyy");
            String format = s2.format(parse2);
            expireCovertedDate = s2.parse(format);
            System.out.println(format);
            Date date = new Date();
            // Formatting and parsing back drops the time of day, leaving today at midnight.
            todayWithZeroTime = dateFormat.parse(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int cYear = 0, cMonth = 0, cDay = 0;

        // after is strict; on an equal day both branches give the same fields.
        if (createdConvertedDate.after(todayWithZeroTime)) {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(createdConvertedDate);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);

        } else {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(todayWithZeroTime);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        }


        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(expireCovertedDate);
        int eYear = todayCal.get(Calendar.YEAR);
        int eMonth = todayCal.get(Calendar.MONTH);
        int eDay = todayCal.get(Calendar.DAY_OF_MONTH);

        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        // clear zeroes the time fields, so both calendars are set to midnight and only the day
        // difference counts.
        date1.clear();
        date1.set(cYear, cMonth, cDay);
        date2.clear();
        date2.set(eYear, eMonth, eDay);

        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();

        // The millisecond difference is divided by one day's length, and the int cast truncates
        // toward zero.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);

        return ((int) dayCount);
    }
}
