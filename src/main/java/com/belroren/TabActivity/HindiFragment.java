/*
 * Shows one batch's Hindi ContentData records from Realm in a vertical RecyclerView, and downloads
 * their images to app storage. onCreateView reads the first CustomerDetail and the "date"
 * preference, queries the records, and picks CorporateImageAdapter or ImageEditAdapter from the
 * sub-menu id of the first result. CountDownLoadData asks the user before starting DownloadData,
 * which saves each record lacking an imagePath into files/contentImage under its content id. On
 * success, downloadme maps those files back onto the records and rebuilds the adapter. The Realm
 * opened in onCreateView is shared by the fragment's queries until onDestroyView closes it.
 */
package com.belroren.TabActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

public class HindiFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Scroll bookkeeping for the end-of-list check in the scroll listener: visible child count,
     * total adapter items, and first visible position.
     */
    int   currentItems,totalItems,scrollOutItems;
    Realm realm;
    ImageEditAdapter dashboard_adapter;
    CorporateImageAdapter corporateImageAdapter;
    ProgressDialog pDialog;
    SharedPreferences sharedPreferences;
    /**
     * Date holds the cutoff in dd/MM/yyyy form, from the preference or from today. output holds,
     * as text, the number of records with an empty imagePath.
     */
    String Date,output;
    /**
     * Set when the user starts a drag and cleared once a delayed refresh is queued, so one drag
     * triggers at most one refresh.
     */
    Boolean isScrolling = false;
    /**
     * The same list instance is given to whichever adapter is built and is passed again on each
     * delayed refresh.
     */
    ArrayList<ContentData> contentDataArrayList=new ArrayList<>();
    /**
     * Batch id that the onCreateView, downloadme and CountDownLoadData list queries filter on; it
     * is null when the no-argument constructor is used.
     */
    String bid;
    public static Bitmap processedBitmap2;
    /**
     * Used when the system recreates the fragment; bid then stays null because it is not stored in
     * the arguments Bundle.
     */
    public HindiFragment(){
    }
    public HindiFragment(String bid){
        this.bid=bid;

    }
    public static HindiFragment newInstance(String bid)
    {
        return new HindiFragment(bid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_hindi,container,false);
        recyclerView=view.findViewById(R.id.hindi_recyl);
        realm=Realm.getDefaultInstance();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);


        RealmResults<CustomerDetail> customerDetailRealmResults = realm.where(CustomerDetail.class).findAll();
        // Needs at least one CustomerDetail row, because get(0) is called on the results. Only the
        // first row's profile image is consulted.
        String profileImage = customerDetailRealmResults.get(0).getProfileImage();

        sharedPreferences=getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
        // A stored "date" preference takes priority; otherwise today's date is used, formatted as
        // dd/MM/yyyy like the stored one.
        if (sharedPreferences.contains("date"))

            Date = sharedPreferences.getString("date", "");

        else {
            SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Calendar cal = Calendar.getInstance();
            Date = date.format(cal.getTime());
        }

        // A non-null profile image selects the date-limited query below; otherwise every matching
        // record is listed, whatever its date.
        if (profileImage!=null ) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            java.util.Date mDate = null;
            try {
                // If parsing fails, mDate stays null and only the stack trace is printed.
                mDate = simpleDateFormat.parse(Date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Formatting the parsed day as yyyy-MM-dd'T'HH:mm:ss and parsing it back gives
            // midnight at the start of the cutoff day.
            String cutoffText = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(mDate);

            //specify the format of input string
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            java.util.Date datee = null;
            try {
                datee = sdf.parse(cutoffText);

            } catch (ParseException e) {

                e.printStackTrace();
            }
            // Keeps records of this batch in Hindi, published at or before cutoff midnight, newest
            // first. A record published later on the cutoff day itself is therefore excluded.
            // Event ids 509 and 510 and PPT or Document headings are left out.
            RealmResults<ContentData> results = realm.where(ContentData.class).equalTo("batchid",bid).lessThanOrEqualTo("Publish_Date", datee).sort("Publish_Date", Sort.DESCENDING).equalTo("language","Hindi").notEqualTo("eventid","509").notEqualTo("eventid","510").notEqualTo("heading_description","PPT").notEqualTo("heading_description","Document").findAll();

            // With no matching records, no adapter is set and the list stays empty.
            if (results.size() > 0) {
                // The adapter type is decided by the first (newest) record alone: sub-menu ids 64,
                // 73 or 74 select CorporateImageAdapter for the whole list.
                if (results.get(0).getSub_menu_id().equals("64") || results.get(0).getSub_menu_id().equals("73") || results.get(0).getSub_menu_id().equals("74")   )
                {
                    for (int i = 0; i < results.size(); i++) {
                        contentDataArrayList.add(results.get(i));
                        Log.i("kkkk","date");

                }
                    corporateImageAdapter=new CorporateImageAdapter(getActivity(),contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);
            }
                else {
                    for (int i = 0; i < results.size(); i++) {
                        contentDataArrayList.add(results.get(i));
                    }
                    dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);
                }

                         }
        }
        else {
           // Same filters as the dated query but without a date limit, ordered by content_id
           // descending. The adapter choice below therefore uses the record that comes first in
           // content_id order.
           RealmResults<ContentData> results = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("language","Hindi").notEqualTo("eventid","509").notEqualTo("eventid","510").notEqualTo("heading_description","PPT").notEqualTo("heading_description","Document").equalTo("batchid",bid).findAll();

            if (results.size() > 0) {
                if (results.get(0).getSub_menu_id().equals("64") || results.get(0).getSub_menu_id().equals("73") || results.get(0).getSub_menu_id().equals("74")   )
                {
                    for (int i = 0; i < results.size(); i++) {
                        contentDataArrayList.add(results.get(i));
                        Log.i("kkkk","date");

                    }
                    // After the adapter choice, the list is reordered newest first by publish
                    // date, so display order differs from query order.
                    sortArray(contentDataArrayList);
                    corporateImageAdapter=new CorporateImageAdapter(getActivity(),contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);
                }
                else {
                    for (int i = 0; i < results.size(); i++) {
                        contentDataArrayList.add(results.get(i));
                        Log.i("kkkk","date");

                    }
                    sortArray(contentDataArrayList);
                    dashboard_adapter = new ImageEditAdapter(getActivity(), contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);
                }


            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //check if user is scrolling manually.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs only for scroll events with a positive dx.
                if (dx > 0) {
                    currentItems = linearLayoutManager.getChildCount();
                    totalItems = linearLayoutManager.getItemCount();
                    scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // The end is reached when visible plus scrolled-out items equal the total. For
                    // example, 5 children visible from position 15 of 20 items gives 20, which
                    // triggers a refresh.
                    if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                        isScrolling = false;

                        // After 2000 ms both adapters receive the shared list again.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            public void run() {
                                dashboard_adapter.updateList(contentDataArrayList);
                                corporateImageAdapter.updateList(contentDataArrayList);

                            }
                        }, 2000);

                    }

                }
            }
        });

        return view;
    }

    /**
     * Sorts in place, newest first, by comparing o2 to o1 on getPublishdate. A null list is
     * ignored.
     */
    public void sortArray(ArrayList<ContentData> sortarray){




        if(sortarray!=null) {

            Collections.sort(sortarray, new Comparator<ContentData>() {

                @Override
                public int compare(ContentData o1, ContentData o2) {
                    return o2.getPublishdate().compareTo(o1.getPublishdate());
                }
            });
        }

    }

    /**
     * Treats each file name in files/contentImage as a content_id and stores that file's absolute
     * path on the matching record. It then rebuilds the adapter over contentDataArrayList, using
     * only sub-menu ids 64 and 73 and without the PPT/Document filters.
     */
    private void downloadme() throws IOException {

        String imageDir= getActivity().getFilesDir().getAbsoluteFile() + File.separator + "contentImage";
        File[] files = new File(imageDir).listFiles();
        // listFiles returns null when the directory does not exist, so this relies on DownloadData
        // having created it.
        Log.d("Files", "Size: "+ files.length);
        for (int i = 0; i < files.length; i++)
        {
            Log.d("Files", "FileName:" + files[i].getName());
            Toast.makeText(getActivity(),files[i].getName(),Toast.LENGTH_LONG);
            // Each file gets its own Realm instance for the lookup and the write transaction.
            Realm defaultRealm = Realm.getDefaultInstance();
            RealmQuery<ContentData> query = defaultRealm.where(ContentData.class);
            query.equalTo("content_id", files[i].getName());
            final ContentData imagepath = query.findFirst();
            if (imagepath != null) {
                // The loop index is copied into a final local so the anonymous Transaction can
                // read it.
                final int finalI = i;
                defaultRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        imagepath.setImagePath(files[finalI].getAbsolutePath());

                    }
                });
                defaultRealm.close();


            }
        }

        RealmResults<ContentData> results = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).equalTo("language","Hindi").notEqualTo("eventid","509").notEqualTo("eventid","510").findAll();
        if (results.size() > 0 && (results.get(0).getSub_menu_id().equals("64") || results.get(0).getSub_menu_id().equals("73")) ){
            corporateImageAdapter=new CorporateImageAdapter(getActivity(),contentDataArrayList);
            recyclerView.setAdapter(corporateImageAdapter);
        }
        else {
            dashboard_adapter = new ImageEditAdapter(getActivity(),contentDataArrayList);
            recyclerView.setAdapter(dashboard_adapter);
        }

    }



    /**
     * Counts records with an empty imagePath across all batches and languages, not just this
     * fragment's. If there are any, the user is asked before downloading; otherwise the adapter is
     * rebuilt directly.
     */
    public void CountDownLoadData() {
        Realm realm=Realm.getDefaultInstance();
        long empty = realm.where(ContentData.class).isEmpty("imagePath").count();
        if (empty!=0)
        {
         output = String.valueOf(empty);
            AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
            adb.setMessage("Do You Want to Download Image...?");
            adb.setCancelable(false);
            adb.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // The DownloadData constructor declares URISyntaxException and
                        // MalformedURLException, so the call must handle them.
                        new HindiFragment.DownloadData().execute();

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Choosing No closes the dialog without downloading or rebuilding the list.
            adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog aa = adb.create();
            aa.show();

        }
        else {
             RealmResults<ContentData> results = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("batchid",bid).equalTo("language","Hindi").notEqualTo("eventid","509").notEqualTo("eventid","510").findAll();
            if (results.size() > 0) {
                if (results.get(0).getSub_menu_id().equals("64") || results.get(0).getSub_menu_id().equals("73") ){
                    corporateImageAdapter=new CorporateImageAdapter(getActivity(),contentDataArrayList);
                    recyclerView.setAdapter(corporateImageAdapter);
                }
                else {
                    dashboard_adapter = new ImageEditAdapter(getActivity(),contentDataArrayList);
                    recyclerView.setAdapter(dashboard_adapter);
                }

            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm from onCreateView; results obtained from it must not be read after
        // this.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null checks are needed because no adapter is created when a query returns nothing.
        // Notifying makes rows rebind to the current record data when the fragment returns.
        if (dashboard_adapter !=null)
         {
         dashboard_adapter.notifyDataSetChanged();
         }

        if (corporateImageAdapter!=null){
            corporateImageAdapter.notifyDataSetChanged();
        }
         }

    /**
     * Parses the created date as dd/MM/yyyy and the expiry as yyyy-MM-dd, then counts whole days
     * from the later of created and expiry to expiry. The result is 0 when created is on or before
     * expiry. Otherwise it is negative: created 10 days after expiry gives -10.
     */
    public Integer getCountOfDays(String createdDateString, String expireDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
        Date createdConvertedDate = null, expireCovertedDate = null, todayWithZeroTime = null;
        try {
            createdConvertedDate = dateFormat.parse(createdDateString);
            // Formatting the expiry as dd/MM/yyyy and parsing it back yields midnight of that day,
            // which is also what todayWithZeroTime ends up holding.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(expireDateString);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            String date2 = simpleDateFormat.format(date1);
            expireCovertedDate = simpleDateFormat.parse(date2);
            System.out.println(date2);

            Date today = new Date();


            todayWithZeroTime = sdf.parse(sdf.format(expireCovertedDate));


        } catch (ParseException e) {
            e.printStackTrace();
        }

        int cYear = 0, cMonth = 0, cDay = 0;

        // If either parse failed, the dates are still null and this call throws
        // NullPointerException.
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

        Calendar eCal = Calendar.getInstance();
        eCal.setTime(expireCovertedDate);

        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);


        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        // clear() drops the time fields, so both calendars sit at midnight and their difference is
        // a multiple of a day.
        date1.clear();
        date1.set(cYear, cMonth, cDay);
        date2.clear();
        date2.set(eYear, eMonth, eDay);

        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();

        // Milliseconds are divided by 86,400,000, and the cast truncates toward zero.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);


        return ((int) dayCount);
    }

    /**
     * Downloads images for every record with an empty imagePath on a background thread, showing a
     * blocking spinner meanwhile. The outcome is reported through the result and message fields
     * rather than the return value.
     */
    class DownloadData extends AsyncTask<String, String, String> {

        String strParentID, subMenuId;
        List<ContentData> list;
        /**
         * Holds the outcome of the most recently processed record; a later success overwrites an
         * earlier storage failure.
         */
        boolean result = false;
        String message = "";
        String filePath;
        InputStream inputfile = null;
        FileOutputStream outputfile = null;
        int Status = 0;
        int position;
        File thefile;
        File makeDir;

        public DownloadData() throws URISyntaxException, MalformedURLException {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable, so the user waits until onPostExecute or an error
            // dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Downloading File From Server !!!");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();

        }


        @Override
        protected String doInBackground(String... string) {

            // Realm instances are confined to their thread, so the background work opens its own
            // instance.
            Realm realm = Realm.getDefaultInstance();
            try {
                // The transaction is always cancelled in finally, so records are not changed here;
                // downloadme sets the paths later on the UI thread.
                realm.beginTransaction();
                RealmResults<ContentData> dbDatas = realm.where(ContentData.class).isEmpty("imagePath").findAll();
                if (dbDatas.size() != 0) {


                    for (int i = 0; i < dbDatas.size(); i++) {

                        ContentData ContentData = dbDatas.get(i);

                        String URL = ContentData.getConcat();
                        // The content id becomes the file name. A non-numeric id throws
                        // NumberFormatException, which the catch below handles like a network
                        // error.
                        int name = Integer.parseInt(ContentData.getContent_id());


                        int count;
                        try {
                            // Spaces are encoded as %20 so URL construction accepts the address.
                            URL = URL.replace(" ", "%20");
                            URL url = new URL(URL);

                            URLConnection conection = url.openConnection();
                            conection.connect();
                            // getContentLength returns -1 when the server sends no length, and
                            // that always passes the space check.
                            int lenghtOfFile = conection.getContentLength();


                            InputStream input = new BufferedInputStream(url.openStream(), 8192);
                            String path = getActivity().getFilesDir().getAbsoluteFile() + File.separator + "contentImage";
                            File f = new File(path);

                            if (!f.exists()) {
                                f.mkdir();
                            }
                            thefile = new File(f, "/" + name);

                            OutputStream output = new FileOutputStream(thefile.getAbsolutePath());


                            byte data[] = new byte[8192];


                            long availableSpace = 0L;
                            int sdkVersion =Build.VERSION.SDK_INT;
                            // On API 16 to 18, free space is the available block count times block
                            // size. The long cast prevents int overflow: 2,000,000 blocks of 4096
                            // bytes is 8,192,000,000 bytes.
                            if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN && sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {

                                StatFs stat = new StatFs(getActivity().getFilesDir().getPath());
                                int blockSize = stat.getBlockSize();
                                availableSpace = (long) stat.getAvailableBlocks() * blockSize;
                            }
                            // On later API levels getAvailableBytes gives the figure directly.
                            // Below API 16, availableSpace stays 0, so any file with a known
                            // positive length is rejected.
                            if(sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2){
                                StatFs stat = new StatFs(getActivity().getFilesDir().getPath());
                                availableSpace = stat.getAvailableBytes();
                            }
                            if(availableSpace >= lenghtOfFile){
                                while ((count = input.read(data)) != -1) {
                                    // writing data to file
                                    output.write(data, 0, count);
                                }
                                // flushing output
                                output.flush();
                                // closing streams
                                output.close();
                                input.close();
                                result = true;
                            }else {
                                // A storage shortfall skips only this record, and the loop moves
                                // on to the next one.
                                result = false;
                                message = "Insufficient Storage Memory !!!";
                            }
                        } catch (Exception e) {
                            // Any exception aborts the whole loop: the dialog is dismissed and
                            // onPostExecute shows the connection message.
                            result = false;
                            message = "Please Check Your Internet Connection";
                            pDialog.dismiss();
                            Log.e("Error: ", e.getMessage());
                            return null;

                        }

                    }
                }
                return null;
            } finally {
                realm.cancelTransaction();
                realm.close();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result1) {

            if (pDialog != null)
                pDialog.dismiss();


            // When the last processed record succeeded, downloadme links the saved files to their
            // records and rebuilds the list.
            if (result) {


                try {
                    downloadme();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), "Download Successfully !!", Toast.LENGTH_SHORT).show();

            }
            else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

            }




        }

    }

}
