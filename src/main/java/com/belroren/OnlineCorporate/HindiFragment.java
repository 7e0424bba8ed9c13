/*
 * Shows, in a vertical list, the Hindi content records stored in Realm for one event id and
 * heading whose Publish_Date is on or before a cutoff day, newest publish date first. The cutoff
 * is the dd/MM/yyyy text saved under "date" in the "date" preferences, or today when none is
 * saved. onCreateView reads the two arguments, runs the query, sorts the copies into
 * contentDataArrayList and attaches CorporateImageAdapterOC. A scroll listener hands the same list
 * back to that adapter when the end is reached, and onResume refreshes it. getCountOfDays is a
 * separate date helper that the rest of the class does not call.
 */
package com.belroren.OnlineCorporate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroren.ImageEditor.CorporateImageAdapter;
import com.belroren.R;
import com.belroren.RealmDB.ContentData;
import com.belroren.RealmDB.CustomerDetail;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HindiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HindiFragment extends Fragment {
    /**
     * bid is matched against each record's eventid; bname is matched against heading_description,
     * unless it is "Other", which switches to excluding Birthday and Anniversary headings.
     */
    String        bid,bname;
    RecyclerView recyclerView;
    Realm realm;
    SharedPreferences sharedPreferences;
    /**
     * Date holds the cutoff day as dd/MM/yyyy text, read from preferences or set to today.
     */
    String Date,output;
    private long fileSize = 0;

    public static Bitmap processedBitmap2;

    CorporateImageAdapterOC dashboard_adapter;
    CorporateImageAdapter corporateImageAdapter;
    ProgressDialog pDialog;
    ProgressBar progressBar;
    Boolean isScrolling = false;
    int currentItems, totalItems, scrollOutItems;
    /**
     * Filled once in onCreateView and shared with the adapter and the delayed scroll update.
     */
    ArrayList<ContentData> contentDataArrayList=new ArrayList<>();
    /**
     * The cutoff as a Date at the start of the day; rows with a later Publish_Date are left out.
     */
    Date date1=null;


    public HindiFragment() {
    }

    /**
     * The two arguments are kept in these fields and in the fragment's arguments, which the
     * fragment the system recreates reads back; every query in onCreateView depends on them.
     */
    public HindiFragment(String id, String bname) {
        this.bid=id;
        this.bname=bname;
        Bundle args=new Bundle();
        args.putString("id",id);
        args.putString("bname",bname);
        setArguments(args);
    }

    public static HindiFragment newInstance(String id, String bname) {
        return new HindiFragment(id,bname);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_hindi, container, false);
        // requireArguments throws when no arguments were set, so the fragment must come from the
        // two-argument constructor or newInstance.
        bid=requireArguments().getString("id");
        bname=requireArguments().getString("bname");
        recyclerView=view.findViewById(R.id.hindi_recyl);
        realm = Realm.getDefaultInstance();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager1);


        int i;
        final RealmResults<CustomerDetail> customerDetailRealmResults = realm.where(CustomerDetail.class).findAll();


        // The stored value must use the dd/MM/yyyy pattern, because the parser below reads it with
        // that pattern.
        sharedPreferences = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("date")) {
            Date = sharedPreferences.getString("date","");
        }
        else {

            // same pattern as the parser below expects
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = new Date();
            Date = formatter.format(date);

        }

        customerDetailRealmResults.get(0).getProfileImage();

        SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
        Date datwe = null;
        try {
            // Parsing a day-only pattern yields midnight of that day in the default time zone; on
            // a ParseException datwe stays null.
            datwe = parser.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // Both patterns are the same, so formatting and parsing back gives date1 the same midnight
        // instant as datwe.
        String datSTring = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US).format(datwe);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);

        try {
            date1 = inputFormat.parse(datSTring);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both branches also require language "Hindi", Publish_Date at or before date1 and eventid
        // equal to bid; only the heading test differs.
        if(bname.equals("Other")) {
            RealmResults<ContentData> results = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("language", "Hindi").lessThanOrEqualTo("Publish_Date", date1).notEqualTo("heading_description", "Birthday").notEqualTo("heading_description", "Anniversary").equalTo("eventid", bid).findAll();
            for (i = 0; i < results.size(); i++) {
                contentDataArrayList.add(results.get(i));
                Log.i("kkkk", "date");
            }
        }
        else
        {

            RealmResults<ContentData> results = realm.where(ContentData.class).sort("content_id", Sort.DESCENDING).equalTo("language", "Hindi").lessThanOrEqualTo("Publish_Date", date1).equalTo("heading_description", bname).equalTo("eventid", bid).findAll();
            for (i = 0; i < results.size(); i++) {
                contentDataArrayList.add(results.get(i));
                Log.i("kkkk", "date");
            }
        }

        // The adapter is created only when at least one record matched, so dashboard_adapter can
        // stay null, which onResume checks.
        if(contentDataArrayList.size()>0) {
            // Realm returned rows by content_id descending; Collections.sort is stable, so rows
            // with the same publish date keep that order after this sort by publish date.
            HindiFragment.this.sortArray(contentDataArrayList);

            dashboard_adapter = new CorporateImageAdapterOC(getActivity(), contentDataArrayList, bid);
            recyclerView.setAdapter(dashboard_adapter);
        }


        // isScrolling is set when the user starts dragging, and it is cleared when the end is
        // reached, so each drag triggers at most one update.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(dx>0)
                {
                    currentItems = layoutManager1.getChildCount();
                    totalItems = layoutManager1.getItemCount();
                    scrollOutItems = layoutManager1.findFirstVisibleItemPosition();

                    // Child count plus first visible position equal to the item count means the
                    // last item is on screen; for example, 4 visible children starting at position
                    // 16 of 20 gives 4 + 16 = 20.
                    if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                        isScrolling = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Passes the same list again after two seconds; no new rows are
                                // loaded here.
                                dashboard_adapter.updateList(contentDataArrayList);

                            }
                        }, 2000L);


                    }

                }
            }
        });


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment returns to the foreground, picking up changes to the
        // listed objects.
        if(dashboard_adapter!=null)
        {
            dashboard_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the list in place, newest publish date first; a null list is left alone.
     */
    public void sortArray(ArrayList<ContentData> array)
    {
        if(array!=null) {

            Collections.sort(array, new Comparator<ContentData>() {
                @Override
                public int compare(ContentData o1, ContentData o2) {

                    // o2 is compared with o1 to reverse the natural order, so later dates come
                    // first.
                    return o2.getPublishdate().compareTo(o1.getPublishdate());
                }
            });

        }

    }

    /**
     * output is read as dd/MM/yyyy and output1 as yyyy-MM-dd, and both become midnight dates. The
     * start day is the later of the two and the end day is the second date, so the result is 0
     * when the first date is not after the second, and otherwise minus the gap (first 3 days after
     * second gives -3).
     */
    public Integer getCountOfDays(String output, String output1) {
        SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        SimpleDateFormat s1=new SimpleDateFormat("dd/MM/yyyy",Locale.US);


        Date d1 = null;
        Date d2 = null;
        Date d3=null;

        try {
            d1 = s1.parse(output);
            Date no_date=new SimpleDateFormat("yyyy-MM-dd").parse(output1);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String reportDate = sdf.format(no_date);
            d2=sdf.parse(reportDate);
            System.out.println(reportDate);

            d3 = s.parse(s.format(d2));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calculate the days between two given days
        int year, month, day;
        // d3 is d2 passed through the yyyy-MM-dd format and parsed again, so it is the same day as
        // d2.
        if (d1.after(d3)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d3);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d2);
        int year1 = cal1.get(Calendar.YEAR);
        int month2 = cal1.get(Calendar.MONTH);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);

        Calendar sDate = Calendar.getInstance();
        Calendar eDate = Calendar.getInstance();
        sDate.clear();
        sDate.set(year, month, day);
        eDate.clear();
        eDate.set(year1, month2, day2);
        // milliseconds to days

        long diff = eDate.getTimeInMillis() - sDate.getTimeInMillis();
        // The difference in milliseconds is divided by 86,400,000 per day, and the cast drops any
        // fraction toward zero.
        float dayCount = (float) diff
                / (24 * 60 * 60 * 1000);
        return (int) dayCount;
    }
}
