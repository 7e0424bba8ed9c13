package com.belroren.ImageEditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belroren.ImageEditLayout.ImageEditLayout;
import com.belroren.ProfileUpload.ProfileActivity;
import com.belroren.R;
import com.belroren.RealmDB.ContentData;
import com.belroren.RealmDB.ContentDataMap;
import com.belroren.RealmDB.CustomerDetail;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.watermark.androidwm.WatermarkBuilder;
import com.watermark.androidwm.bean.WatermarkText;
import com.webtopdf.PdfView;

import es.dmoral.toasty.Toasty;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter whose rows come from contentDatas and whose personal details come from the first
 * CustomerDetail in Realm. Almost all work happens in listeners installed by onBindViewHolder.
 * Within one handler the order matters: color, and for local files source1, must be assigned
 * before any drawing helper that reads them runs.
 */
public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.ViewHolder> {
    /**
     * Rows to display, replaced wholesale by updateList; each ContentData supplies the heading,
     * colour, content_id and either an ImagePath or the concat address.
     */
    ArrayList<ContentData> contentDatas;
    RealmResults<CustomerDetail> customerDetailRealm;
    String[] FILE;
    Realm realm;
    Button button;
    int checkbox_postion = -1;
    private MenuItem mPortraitMenuItem;
    private MenuItem mLandscapeMenuItem;
    private ViewSwitcher switcher;
    Context context;
    String ImageDecode;
    Button LoadImage;
    /**
     * Colour string of the row most recently bound or tapped. ProcessingBitmap, ProcessingBitmap2
     * and ProcessingBitmapLow pass it to Color.parseColor, so at that moment it must hold a form
     * that method accepts, such as #RRGGBB.
     */
    String color;
    Typeface typeface1;
    ImageView imageViewLoad;
    /**
     * Name of the SharedPreferences file in which delete records that it has already run.
     */
    public static final String mypreference = "delete_pdf";
    public static final String EXTRA_MESSAGE = "com.example.sledd.helloworld";
    private static final String TAG = "MainActivity";
    /**
     * Holder of the row whose PDF icon was tapped while its ImagePath was empty; profile() later
     * renders into this holder's WebView, because the download callback that reaches profile()
     * carries no holder of its own.
     */
    ViewHolder holde;
    /**
     * name, mobile and deg are copied from the first CustomerDetail on every bind, and deg wraps
     * the designation in parentheses; the text-drawing helpers read these fields instead of taking
     * parameters.
     */
    String name;
    Uri savedImageURI;
    Boolean watermark_check = false;
    /**
     * Image that the source-based helpers decode: overlayBitmapToCenter and ProcessingBitmap both
     * open it through the ContentResolver. Click handlers set it from a local ImagePath, and the
     * saveImageToInternalStorage methods set it to the downloaded copy, each just before those
     * helpers run.
     */
    Uri source1;
    Intent intent;
    private static int IMG_RESULT = 1;
    String deg;
    String mobile;
    SharedPreferences sharedpreferences;
    private final static int PICK_IMAGE_REQUEST_CODE = 1;
    private final static int TAKE_PICTURE_REQUEST_CODE = 2;
    Date end_date;
    private static LinkedList<Uri> imageList;
    /**
     * Chooses A4 portrait or landscape in createPdf; the only assignment in this file is this
     * initializer.
     */
    private boolean isPortrait = true;
    /**
     * Output file of createPdf, first under a timestamped name and then under the renamed path.
     */
    public File myPDF;
    File pdfFolder;

    /**
     * Keeps the list and the context. The context is also cast to Activity for FLAG_SECURE and for
     * PDF printing, so those paths need an Activity here.
     */
    public ImageEditAdapter(Context context, ArrayList<ContentData> contentDatas) {
        this.contentDatas = contentDatas;
        this.context = context;
        // The Realm instance opened here serves every query in the adapter, and Realm instances
        // are confined to the thread that opened them, so binds and clicks must run on this same
        // thread.
        realm = Realm.getDefaultInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is still
        // passed so the layout's parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_layout_fragment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps in the given list reference without copying it and redraws every row, since no change
     * ranges are known.
     */
    public void updateList(ArrayList<ContentData> list) {
        contentDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Fills one row and installs all of its listeners. Each listener captures this holder and
     * position, and reads the shared fields only when it fires.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All CustomerDetail rows are read but only index 0 is used, so at least one customer
        // record must exist before any row is bound.
        RealmResults<CustomerDetail> result1 = realm.where(CustomerDetail.class).findAll();
        holder.name_txt.setText(result1.get(0).getName());
        holder.heading_txt.setText(contentDatas.get(position).getHeading_name());
        name = result1.get(0).getName();
        mobile = result1.get(0).getMobile();
        // Example: a designation of "Sales Lead" (10 characters) gives deg "(Sales Lead)" of
        // length 12; the length-based placement in the drawing helpers counts these two
        // parentheses.
        deg = "(" + result1.get(0).getDesignation() + ")";
        holder.number_text.setText(result1.get(0).getMobile());
        // The row colour tints both text views; parseColor throws IllegalArgumentException on a
        // string it cannot read, which stops the bind.
        holder.number_text.setTextColor(Color.parseColor(contentDatas.get(position).getColor()));
        holder.name_txt.setTextColor(Color.parseColor(contentDatas.get(position).getColor()));
        // Lists the activities that accept a plain-text SEND, so each share icon is filled only
        // when its target package is installed. An icon whose package is absent keeps whatever
        // visibility the layout gave it.
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");

        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        if (resInfos != null && !resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                ActivityInfo activityInfo = resInfo.activityInfo;
                // Only these three package names count; any other share target in the list is
                // skipped.
                if (activityInfo.packageName.equals("com.whatsapp") ||
                        activityInfo.packageName.equals("com.whatsapp.w4b") ||
                        activityInfo.packageName.equals("com.facebook.katana")) {
                    try {
                        if (activityInfo.packageName.equals("com.whatsapp")) {
                            // For a package that cannot be found, getApplicationIcon throws
                            // NameNotFoundException, and the catch below absorbs it; the null
                            // checks add a second guard.
                            Drawable drawable = context.getPackageManager().getApplicationIcon("com.whatsapp");
                            if (drawable == null) {
                                holder.iv_wa.setVisibility(View.GONE);
                            } else {
                                holder.iv_wa.setVisibility(View.VISIBLE);
                                holder.iv_wa.setImageDrawable(drawable);
                            }
                        }
                        if (activityInfo.packageName.equals("com.whatsapp.w4b")) {
                            Drawable drawable = context.getPackageManager().getApplicationIcon("com.whatsapp.w4b");
                            if (drawable == null) {
                                holder.iv_wb.setVisibility(View.GONE);
                            } else {
                                holder.iv_wb.setVisibility(View.VISIBLE);
                                holder.iv_wb.setImageDrawable(drawable);
                            }
                        }
                        if (activityInfo.packageName.equals("com.facebook.katana")) {
                            Drawable drawable = context.getPackageManager().getApplicationIcon("com.facebook.katana");
                            if (drawable == null) {
                                holder.iv_fb.setVisibility(View.GONE);
                            } else {
                                holder.iv_fb.setVisibility(View.VISIBLE);
                                holder.iv_fb.setImageDrawable(drawable);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Opens the profile screen, then plays Animatoo's slide-left transition on the context.
        holder.profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // setFlags replaces the REORDER_TO_FRONT added just before it. The flags therefore
                // end as NEW_TASK from this line plus REORDER_TO_FRONT from the next line. The
                // platform needs NEW_TASK when startActivity is called from a non-Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context);
            }
        });
        // The holder's earlier load is cancelled, so it cannot draw into this row.
        Glide.with(context).clear(holder.target);
        // An empty ImagePath means the card comes from the getConcat address and goes through the
        // reduced Low helpers; otherwise the stored local path is loaded and goes through the
        // full-size helpers.
        if (contentDatas.get(position).getImagePath().isEmpty()) {
            color = contentDatas.get(position).getColor();
            // Asks Glide for a bitmap sized to an 800 by 800 target, which is why the Low helpers
            // use smaller offsets and text sizes than the full-size ones.
            RequestOptions override = new RequestOptions().override(800, 800);
            // The target is kept on the holder so the next bind of this holder can clear it. The
            // memory cache is skipped, and a load that takes longer than 30000 ms ends in the
            // error logo.
            holder.target = Glide.with(context).asBitmap().placeholder(R.drawable.logo_imageditor).timeout(30000).apply(override).error(R.drawable.logo_imageditor)
                    .skipMemoryCache(true).load(contentDatas.get(position).getConcat()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap1 = null;
                    try {
                        // Low chain: a profile layer at 220 by 210, then the number, name and
                        // designation in the row colour, then the card drawn over the layer. The
                        // faint watermark text comes last, and ProcessingBitmaLow adds it only on
                        // SDK R or lower.
                        bitmap1 = overlayBitmapToCenterLow(resource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The combined card is also stored in the static
                    // ImageEditorEdit.processedBitmap2, which each row overwrites as its load
                    // finishes.
                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1Low(bitmap1, ProcessingBitmapLow(resource));
                    Bitmap bitmap11 = ProcessingBitmaLow(ImageEditorEdit.processedBitmap2);
                    holder.content_imag.setImageBitmap(bitmap11);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                }

                @Override
                public void onStop() {
                    super.onStop();
                    // On stop the logo is shown only when the request has not completed, so a
                    // finished card stays on screen.
                    if (getRequest() == null || !getRequest().isComplete()) holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                }

                // Left empty, so clearing the target does not reset the image view; the next
                // load's onLoadStarted puts the logo back instead.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

        } else {
            color = contentDatas.get(position).getColor();
            // A CustomTarget built without a size requests the original size, and no override or
            // timeout is set here, so the local file is decoded at full size for the full-size
            // helpers.
            holder.target = Glide.with(context).asBitmap().placeholder(R.drawable.logo_imageditor)
                    .skipMemoryCache(true).load(contentDatas.get(position).getImagePath()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap1 = null;
                    try {
                        bitmap1 = overlayBitmapToCenter2(resource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Full-size chain: a 320 by 310 profile layer at (800, 660), text from
                    // ProcessingBitmap2, the card drawn over the layer by overlayBitmapToCenter1,
                    // then the watermark from ProcessingBitma.
                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                    Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                    holder.content_imag.setImageBitmap(bitmap11);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);


                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                }

                @Override
                public void onStop() {
                    super.onStop();
                    if (getRequest() == null || !getRequest().isComplete()) holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        }
        // Tapping the watermark icon runs an empty listener.
        holder.ic_water_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Builds the card afresh for sharing instead of reusing the row image. The record is
        // looked up by content_id, the full-size chain runs, and the PNG goes to the first target
        // package through shareonwa. The row image is left as it is.
        holder.iv_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                // The record is looked up again by content_id so the share uses the stored data;
                // at least one match must exist for get(0).
                RealmResults<ContentData> realmResults11 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path2 = realmResults11.get(0).getImagePath();
                String path = realmResults11.get(0).getConcat();
                // Both branches here use the full-size helpers even for a getConcat image, while
                // the row display uses the Low helpers in that case.
                if (realmResults11.get(0).getImagePath().isEmpty()) {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);

                            // Each share writes cache/MyDigiCard/shared_image.png and replaces the
                            // file of any earlier share. The directory must lie inside the paths
                            // the FileProvider declares.
                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();
                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                // getUriForFile builds a content URI for this provider authority,
                                // which must match the provider declared in the app manifest.
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                shareonwa(bmpUri, "com.whatsapp");
                            } catch (IOException e) {

                            }
                        }

                        // Hides the spinner when the request stops, whether it finished or not.
                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                } else {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path2).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();
                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                shareonwa(bmpUri, "com.whatsapp");
                            } catch (IOException e) {

                            }
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                }

            }
        });
        // Same flow as the first share icon but for the second target package; it also puts the
        // full-size result into the row image, replacing the Low version shown at bind.
        holder.iv_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults11 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path = realmResults11.get(0).getConcat();
                // The test uses the Realm record, while the else branch below loads the path
                // stored in the list item.
                if (realmResults11.get(0).getImagePath().isEmpty()) {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            holder.content_imag.setImageBitmap(bitmap11);
                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();
                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                shareonwa(bmpUri, "com.whatsapp.w4b");
                            } catch (IOException e) {

                            }
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                } else {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(contentDatas.get(position).getImagePath()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            holder.content_imag.setImageBitmap(bitmap11);
                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();
                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                shareonwa(bmpUri, "com.whatsapp.w4b");
                            } catch (IOException e) {

                            }
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                }

            }
        });
        holder.iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults11 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path = realmResults11.get(0).getConcat();
                if (realmResults11.get(0).getImagePath().isEmpty()) {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);

                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();


                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setPackage("com.facebook.katana");
                                // setFlags first sets the read grant and CLEAR_TOP, then NEW_TASK
                                // and REORDER_TO_FRONT are added, so all four end up on the
                                // intent.
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                shareIntent.setType("image/*");
                                context.startActivity(shareIntent);

                            } catch (IOException e) {

                            }
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                } else {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(contentDatas.get(position).getImagePath()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            File imagePath = new File(context.getCacheDir(), "MyDigiCard");
                            try {
                                imagePath.mkdirs();
                                File file = new File(imagePath, "shared_image.png");
                                FileOutputStream outputStream = new FileOutputStream(file);
                                bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setPackage("com.facebook.katana");
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                shareIntent.setType("image/*");
                                context.startActivity(shareIntent);
                            } catch (IOException e) {

                            }
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                }

            }
        });
        // General share: the same full-size chain runs, then saveImage writes the shared cache
        // file and opens a SEND for any app that takes image/png.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults11 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path = realmResults11.get(0).getConcat();
                if (realmResults11.get(0).getImagePath().isEmpty()) {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            saveImage(bitmap11);
                        }

                        // Only this branch hides the spinner on a failed load; the other branch
                        // hides it in onStop.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                } else {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(contentDatas.get(position).getImagePath()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            holder.progressBar3.setVisibility(View.GONE);
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            saveImage(bitmap11);
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                            holder.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                }

            }
        });

        // Opens the editor with the combined card in ImageEditorEdit.processedBitmap2. A local
        // ImagePath is processed at once; otherwise the download task does the same work once it
        // finishes.
        holder.ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults1 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path = realmResults1.get(0).getConcat();
                if (realmResults1.get(0).getImagePath().isEmpty()) {
                    DownloadTask_edit downloadTask = new DownloadTask_edit();
                    URL url = stringToURL(path);
                    // execute returns the task object itself, not the bitmap. The downloaded card
                    // reaches the editor through onPostExecute, saveImageToInternalStorage_edit
                    // and profile_edit, which set source1 again before drawing.
                    source1 = Uri.fromFile(new File(String.valueOf(downloadTask.execute(url))));
                } else {
                    source1 = Uri.fromFile(new File(realmResults1.get(0).getImagePath()));
                    Bitmap bitmap1 = null;
                    try {
                        bitmap1 = overlayBitmapToCenter();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // ProcessingBitmap ignores its argument and decodes source1 again, so the text
                    // layer comes from the file assigned just above.
                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));
                    Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);

                    // The editor receives the number and name as extras; the image itself travels
                    // through the static field.
                    Intent intent = new Intent(context, ImageEditLayout.class);
                    intent.putExtra("number", mobile);
                    intent.putExtra("name", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        });

        holder.download_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults1 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                // Only the local image path is used here. Cards whose ImagePath is empty have no
                // remote branch in this handler, so for them the tap stops at the failed decode.
                source1 = Uri.fromFile(new File(realmResults1.get(0).getImagePath()));
                Bitmap bitmap1 = null;
                try {
                    bitmap1 = overlayBitmapToCenter();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Unlike the share paths, this one has no ProcessingBitma watermark step; the
                // combined card goes straight to saveToSD, which opens it in another app.
                Bitmap bitmap11 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));
                saveToSD(bitmap11);

            }
        });

        // Makes a PDF: the full-size chain runs, then createHtmlToPdf lays the card out as HTML in
        // this row's WebView, and that WebView's onPageFinished prints it.
        holder.iv_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> realmResults1 = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String path = realmResults1.get(0).getConcat();
                if (realmResults1.get(0).getImagePath().isEmpty()) {
                    // Stored for profile(), which draws into the same WebView when it is reached
                    // through the download path.
                    holde = holder;
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            createHtmlToPdf(holder, bitmap11);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                } else {
                    Glide.with(context).asBitmap().placeholder(R.drawable.splash).load(realmResults1.get(0).getImagePath()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Bitmap bitmap1 = null;
                            try {
                                bitmap1 = overlayBitmapToCenter2(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap2(resource));
                            Bitmap bitmap11 = ProcessingBitma(ImageEditorEdit.processedBitmap2);
                            createHtmlToPdf(holder, bitmap11);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            }
        });

        // The id string is parsed with Integer.parseInt to match contentid, so a non-numeric id
        // throws NumberFormatException during the bind. The info icon shows only when at least one
        // map record exists.
        if (realm.where(ContentDataMap.class).equalTo("contentid", Integer.parseInt(contentDatas.get(position).getContent_id())).findAll().size() > 0) {
            holder.ic_info.setVisibility(View.VISIBLE);
        } else {
            holder.ic_info.setVisibility(View.GONE);
        }

        holder.ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again at tap time, so a record removed after the bind opens nothing.
                RealmResults<ContentDataMap> dataMaps = realm.where(ContentDataMap.class).equalTo("contentid", Integer.parseInt(contentDatas.get(position).getContent_id())).findAll();
                if (dataMaps.size() > 0) {
                    // The host activity window is marked FLAG_SECURE before the dialog opens; the
                    // platform keeps such windows out of screenshots and off non-secure displays.
                    String dataMapsImagepath = dataMaps.get(0).getImagepath();
                    ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

                    content_map_dialog(dataMapsImagepath);
                }
            }
        });
    }

    /**
     * Shows the mapped image in a full-width dialog whose own window is also marked secure. Glide
     * skips both caches, so every opening loads the image again.
     */
    public void content_map_dialog(String imagepath) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.content_map_dialog);
        dialog.show();
        Window window = dialog.getWindow();
        // setLayout comes after show(), once the dialog's window has been created with its decor.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageView details_image = dialog.findViewById(R.id.di_imageview);
        Glide.with(context)
                .load(imagepath).placeholder(R.drawable.logo_imageditor)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(details_image);

    }

    /**
     * Sets FLAG_SECURE on the given activity's window; this is the same call the ic_info listener
     * makes, with the activity passed in.
     */
    void someMethodThatUsesActivity(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Returns the position as the view type, so each position has its own type and RecyclerView
     * reuses a holder only for the same position. onCreateViewHolder ignores viewType and inflates
     * the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Uses the position as the item id, so an id follows the slot in the list rather than its
     * content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return contentDatas.size();
    }

    /**
     * Looks up each row view once; the listeners in onBindViewHolder reach the views through the
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView content_imag, view_url, download_ic, share, iv_pdf, iv_wa, iv_wb, iv_fb, profile_image, ic_info, ic_edit, ic_water_check;
        TextView heading_txt, number_text, name_txt;
        RelativeLayout drawable_layout;
        ProgressBar progressBar3;
        WebView webview_layout;
        /**
         * Glide target of the holder's latest display load, cleared at the start of the next bind.
         */
        CustomTarget<Bitmap> target;

        public ViewHolder(View itemView) {
            super(itemView);
            content_imag = itemView.findViewById(R.id.content_imag);
            view_url = itemView.findViewById(R.id.view_url);
            download_ic = itemView.findViewById(R.id.download_ic);
            share = itemView.findViewById(R.id.share);
            iv_pdf = itemView.findViewById(R.id.iv_pdf);
            name_txt = itemView.findViewById(R.id.name_txt);
            number_text = itemView.findViewById(R.id.number_text);
            heading_txt = itemView.findViewById(R.id.heading_txt);
            profile_image = itemView.findViewById(R.id.profile_image);
            iv_wa = itemView.findViewById(R.id.iv_wa);
            // Field names and ids differ here: iv_wb maps to ic_wb and iv_fb to ic_fb.
            iv_wb = itemView.findViewById(R.id.ic_wb);
            iv_fb = itemView.findViewById(R.id.ic_fb);
            ic_info = itemView.findViewById(R.id.ic_info);
            drawable_layout = itemView.findViewById(R.id.drawable_layout);
            ic_edit = itemView.findViewById(R.id.ic_edit);
            ic_water_check = itemView.findViewById(R.id.ic_water_check);
            webview_layout = itemView.findViewById(R.id.webview_layout);
            progressBar3 = itemView.findViewById(R.id.progressBar3);
        }
    }

    /**
     * Adds a faint "name : number" watermark to a copy of img: one centred, wrapped, rotated copy
     * at alpha 30, plus one small line near the top-left corner. The full-size chains use it as
     * their last step.
     */
    private Bitmap ProcessingBitma(Bitmap img) {
        // only the part before a "/" of the mobile number is used
        String mmobile = mobile;
        // Example: a mobile of "111/222" becomes "111"; a number without a slash is used whole.
        if (mmobile.contains("/")) {
            String[] split1 = mmobile.split("/");
            mmobile = split1[0];
        }

        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // draw onto a new mutable bitmap of the same size
        Bitmap newbitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), bitmapConfig);

        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(img, 0, 0, null);
        String gText = name + " : " + mmobile;
        if (gText != null) {
            // With a display density of 3.0 the text is 45 px high and the layout width is the
            // bitmap width minus 24 px.
            float scale = context.getResources().getDisplayMetrics().density;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#000000"));
            paint.setTextSize((int) (15 * scale));
            paint.setShadowLayer(0.2f, 0f, 0f, Color.parseColor("#000000"));
            paint.setAlpha(30);


            // draw text to the Canvas center
            int textWidth = canvas.getWidth() - (int) (8 * scale);

            // StaticLayout wraps gText to textWidth and centres each line; a spacing multiplier of
            // 1.0 and extra spacing of 0 keep the font's own line height.
            StaticLayout textLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            int textHeight = textLayout.getHeight();

            // The subtraction is integer division before the float conversion. For a 1080 px
            // bitmap at density 3.0, textWidth is 1056, so x is (1080 - 1056) / 2 = 12.
            float x = (img.getWidth() - textWidth) / 2;
            float y = (img.getHeight() - textHeight) / 2;
            canvas.save();

            // The layout is shifted 60 px left and 50 px up, then rotated -40 degrees
            // (counter-clockwise) around a pivot given in the shifted coordinates. save and
            // restore keep this transform off the drawText call that follows.
            canvas.translate(x - 60, y - 50);
            canvas.rotate(-40, x + 550, y - 350);
            textLayout.draw(canvas);
            canvas.restore();

            Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint3.setColor(Color.parseColor("#000000"));
            paint3.setTextSize(15);
            paint3.setStyle(Paint.Style.FILL);
            // An empty Rect has height 0, so this line's baseline is row 0, and it starts 80 px
            // left of the edge. It uses 15 px text with no density scaling and full alpha.
            canvas.drawText(gText, -80, (new Rect()).height(), paint3);
        }

        return newbitmap;
    }

    /**
     * Draws "name mobile" once in white at alpha 37 at the fixed point (135, 655), with a dark
     * grey shadow offset by 4 px. The coordinates are absolute pixels and do not follow the bitmap
     * size.
     */
    public Bitmap ProcessingBitmapWatermark(Bitmap img) {
        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // draw onto a new mutable bitmap of the same size
        Bitmap newbitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(img, 0, 0, null);
        String gText = name + " " + mobile;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(45);
        paint.setAlpha(37);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(0.2f, 4.0f, 4.0f, Color.DKGRAY);
        Rect textRect = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), textRect);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_bold.ttf");

        paint.setTypeface(bold);
        canvas.drawText(gText, 135, 655, paint);
        return newbitmap;
    }

    /**
     * Copies the card and writes the row's text onto it. The number goes in the slab font at size
     * 70, the name is centred at (970, 1025) at size 40, and the designation sits on baseline 1080
     * at size 29 or 30. All positions are fixed pixels laid out for a full-size card.
     */
    private Bitmap ProcessingBitmap2(Bitmap img) {
        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {

            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // draw onto a new mutable bitmap of the same size
        Bitmap newbitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(img, 0, 0, null);
        String gText = mobile;
        if ((gText != null)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));
            paint.setTextSize(70);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor(color));
            Rect textRect = new Rect();
            paint.getTextBounds(gText, 0, gText.length(), textRect);

            // position the number 800 pixels from the right and 40 pixels from the bottom
            int x = newbitmap.getWidth() - 800;
            // The number's left edge is 800 px in from the right and its baseline is 40 px above
            // the bottom; on a 1080 by 1080 card that is x 280, y 1040.
            int y = (newbitmap.getHeight() - 40);


            Typeface slab = Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf");

            paint.setTypeface(slab);

            canvas.drawText(gText, x, y, paint);
            paint.setColor(Color.parseColor(color));
            Typeface www = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf");

            paint.setTypeface(www);
            paint.setTextSize(40);
            // CENTER alignment makes every x below the horizontal centre of its string, not the
            // left edge.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(name, 0, name.length(), textRect);
            canvas.drawText(name, 970, 1025, paint);

            paint.setTypeface(www);
            paint.setTextAlign(Paint.Align.CENTER);
            // The length picks the centre x. Over 35 characters uses x 900 at size 29; 30 to 34
            // uses 945; 27 to 29 uses 940; anything else uses 970. A length of exactly 35 matches
            // none of the first three tests and takes the last branch. Example: "(Regional
            // Manager)" has 18 characters and is centred at 970.
            int i = deg.length();
            if (i > 35) {
                paint.setTextSize(29);

                canvas.drawText(deg, 900, 1080, paint);
            } else if (i >= 30 && i < 35) {
                paint.setTextSize(30);
                canvas.drawText(deg, 945, 1080, paint);
            } else if (i >= 27 && i < 30) {
                paint.setTextSize(30);
                canvas.drawText(deg, 940, 1080, paint);
            } else {
                paint.setTextSize(30);
                canvas.drawText(deg, 970, 1080, paint);
            }
        }
        return newbitmap;
    }

    /**
     * Same text layout as ProcessingBitmap2 but with the number's baseline 50 px from the bottom,
     * and it draws on a fresh decode of source1 rather than on img. If source1 cannot be opened,
     * FileNotFoundException is caught and null is returned.
     */
    private Bitmap ProcessingBitmap(Bitmap img) {
        Bitmap newbitmap = null;
        try {
            Bitmap bitmap9 = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(source1));

            int w, h;
            Bitmap.Config bitmapConfig = bitmap9.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {

                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            w = bitmap9.getWidth();
            h = bitmap9.getHeight();
            newbitmap = Bitmap.createBitmap(w, h, bitmapConfig);

            Canvas canvas = new Canvas(newbitmap);
            canvas.drawBitmap(bitmap9, 0, 0, null);

            String gText = mobile;
            if (!(gText == null)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor(color));
                paint.setTextSize(70);
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(1f, 1f, 1f, Color.parseColor(color));
                Rect textRect = new Rect();
                paint.getTextBounds(gText, 0, gText.length(), textRect);

                // position the number 800 pixels from the right and 50 pixels from the bottom
                int x = newbitmap.getWidth() - 800;
                // Example: on a 1080 px tall card the number's baseline lands at y 1030.
                int y = (newbitmap.getHeight() - 50);


                Typeface slab = Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf");

                paint.setTypeface(slab);

                canvas.drawText(gText, x, y, paint);
                paint.setColor(Color.parseColor(color));
                Typeface www = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf");

                paint.setTypeface(www);
                paint.setTextSize(40);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.getTextBounds(name, 0, name.length(), textRect);
                canvas.drawText(name, 970, 1025, paint);

                int i = deg.length();
                if (i > 35) {
                    paint.setTextSize(29);

                    canvas.drawText(deg, 900, 1080, paint);
                } else if (i >= 30 && i < 35) {
                    paint.setTextSize(30);
                    canvas.drawText(deg, 945, 1080, paint);
                } else if (i >= 27 && i < 30) {
                    paint.setTextSize(30);
                    canvas.drawText(deg, 940, 1080, paint);
                } else {
                    paint.setTextSize(30);
                    canvas.drawText(deg, 970, 1080, paint);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return newbitmap;
    }

    /**
     * Builds the Low profile layer: a blank bitmap the size of img with the profile picture drawn
     * at (535, 435), stretched to 220 by 210. When no picture file exists, the testing.jpeg asset
     * is used instead. Only img's size and config are used, never its pixels.
     */
    public Bitmap overlayBitmapToCenterLow(Bitmap img) throws IOException {
        String path = context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile";
        File f = new File(path);
        File mypath = new File(f, "My_profile.jpg");
        // Without a profile picture at files/profile/My_profile.jpg the testing.jpeg asset is drawn.
        FileInputStream files = mypath.exists() ? new FileInputStream(mypath) : null;
        Bitmap newbitmap = null;
        int w, h;
        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {

            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        w = img.getWidth();
        h = img.getHeight();
        // blank bitmap of the same size; only the profile picture is drawn onto it
        newbitmap = Bitmap.createBitmap(w, h, bitmapConfig);
        // Fixed output size: the picture is stretched to 220 by 210 whatever its aspect ratio.
        int targetWidth = 220;
        int targetHeight = 210;
        Bitmap bt1;
        if (files == null) {
            bt1 = BitmapFactory.decodeStream(context.getAssets().open("testing.jpeg"));
        } else {
            bt1 = BitmapFactory.decodeStream(files);
        }


        Bitmap resized = getResizedBitmapContent(bt1, targetWidth, targetHeight);
        Bitmap result;
        // result matches the blank layer's size and config, and drawing the blank layer onto it
        // leaves result blank apart from the picture drawn next.
        result = Bitmap.createBitmap(newbitmap.getWidth(), newbitmap.getHeight(), newbitmap.getConfig());
        Canvas canvas;
        canvas = new Canvas(result);
        Matrix m;
        m = new Matrix();
        canvas.drawBitmap(newbitmap, m, null);

        // On an 800 by 800 card the picture covers x 535 to 755 and y 435 to 645.
        canvas.drawBitmap(resized, 535.0f, 435.0f, null);
        return result;
    }

    /**
     * Low-size version of ProcessingBitmap2. The number is drawn at size 50 from width minus 545
     * and height minus 30, the name is centred at (655, 682) at size 25, and the designation sits
     * on baseline 715 at size 19 or 20.
     */
    private Bitmap ProcessingBitmapLow(Bitmap img) {

        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {

            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // draw onto a new mutable bitmap of the same size
        Bitmap newbitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), bitmapConfig);

        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(img, 0, 0, null);
        String gText = mobile;
        if ((gText != null)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));
            paint.setTextSize(50);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor(color));
            Rect textRect = new Rect();
            paint.getTextBounds(gText, 0, gText.length(), textRect);

            // position the number 545 pixels from the right and 30 pixels from the bottom
            int x = newbitmap.getWidth() - 545;
            // Example: on an 800 by 800 card the number starts at x 255 on baseline 770.
            int y = (newbitmap.getHeight() - 30);


            Typeface slab = Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf");

            paint.setTypeface(slab);

            canvas.drawText(gText, x, y, paint);
            // Each text is drawn twice at the same spot; the second pass adds onto the antialiased
            // edges and the shadow, giving a slightly heavier stroke.
            canvas.drawText(gText, x, y, paint);
            paint.setColor(Color.parseColor(color));
            Typeface www = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf");

            paint.setTypeface(www);
            paint.setTextSize(25);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(name, 0, name.length(), textRect);
            canvas.drawText(name, 655, 682, paint);
            canvas.drawText(name, 655, 682, paint);

            paint.setTypeface(www);
            paint.setTextAlign(Paint.Align.CENTER);
            // Same length ranges as the full-size version, with centres 600, 645, 640 and 655; a
            // length of exactly 35 again takes the last branch.
            int i = deg.length();
            if (i > 35) {
                paint.setTextSize(19);

                canvas.drawText(deg, 600, 715, paint);
                canvas.drawText(deg, 600, 715, paint);
            } else if (i >= 30 && i < 35) {
                paint.setTextSize(20);
                canvas.drawText(deg, 645, 715, paint);
                canvas.drawText(deg, 645, 715, paint);
            } else if (i >= 27 && i < 30) {
                paint.setTextSize(20);
                canvas.drawText(deg, 640, 715, paint);
                canvas.drawText(deg, 640, 715, paint);
            } else {
                paint.setTextSize(20);
                canvas.drawText(deg, 655, 715, paint);
                canvas.drawText(deg, 655, 715, paint);
            }
        }
        return newbitmap;
    }

    /**
     * Same centring as overlayBitmapToCenter1, called from the Low chain in the row display.
     */
    public static Bitmap overlayBitmapToCenter1Low(Bitmap bitmap1, Bitmap bitmap2) {
        int bitmap1Width = bitmap1.getWidth();
        int bitmap1Height = bitmap1.getHeight();
        int bitmap2Width = bitmap2.getWidth();
        int bitmap2Height = bitmap2.getHeight();


        Bitmap result = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        canvas.drawBitmap(bitmap2, (float) ((bitmap1Width * 0.5) - (bitmap2Width * 0.5)), (float) (bitmap1Height * 0.5 - bitmap2Height * 0.5), null);
        return result;
    }

    /**
     * Low-size version of ProcessingBitma: 12 dp text, shifted 50 and 40 px, rotated around (x +
     * 355, y - 250), plus a small top line at size 10 starting at x -60.
     */
    private Bitmap ProcessingBitmaLow(Bitmap img) {
        // only the part before a "/" of the mobile number is used
        String mmobile = mobile;
        if (mmobile.contains("/")) {
            String[] split1 = mmobile.split("/");
            mmobile = split1[0];
        }

        Bitmap.Config bitmapConfig = img.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // draw onto a new mutable bitmap of the same size
        Bitmap newbitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), bitmapConfig);

        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(img, 0, 0, null);
        String gText = name + " : " + mmobile;
        // gText comes from concatenation and is never null, so the SDK test alone decides: on API
        // levels above R (30) the copy is returned with no watermark text.
        if (gText != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            float scale = context.getResources().getDisplayMetrics().density;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#000000"));
            paint.setTextSize((int) (12 * scale));
            paint.setShadowLayer(0.2f, 0f, 0f, Color.parseColor("#000000"));
            paint.setAlpha(30);


            // draw text to the Canvas center
            int textWidth = canvas.getWidth() - (int) (8 * scale);

            StaticLayout textLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            int textHeight = textLayout.getHeight();

            float x = (img.getWidth() - textWidth) / 2;
            float y = (img.getHeight() - textHeight) / 2;
            canvas.save();
            canvas.translate(x - 50, y - 40);
            canvas.rotate(-40, x + 355, y - 250);
            textLayout.draw(canvas);
            canvas.restore();

            Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint3.setColor(Color.parseColor("#000000"));
            paint3.setTextSize(10);
            paint3.setStyle(Paint.Style.FILL);
            canvas.drawText(gText, -60, (new Rect()).height(), paint3);
        }

        return newbitmap;
    }


    /**
     * Full-size profile layer: a blank bitmap the size of the given card with the profile picture
     * drawn at (800, 660), stretched to 320 by 310. When no picture file exists, the testing.jpeg
     * asset is used instead. Only the card's size and config are used.
     */
    public Bitmap overlayBitmapToCenter2(Bitmap bitmap) throws IOException {
        String path = context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile";
        File f = new File(path);
        File mypath = new File(f, "My_profile.jpg");
        // Without files/profile/My_profile.jpg the testing.jpeg asset is drawn.
        FileInputStream files = mypath.exists() ? new FileInputStream(mypath) : null;
        Bitmap newbitmap = null;
        int w, h;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {

            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // blank bitmap of the same size; only the profile picture is drawn onto it
        newbitmap = Bitmap.createBitmap(w, h, bitmapConfig);
        int targetWidth = 320;
        int targetHeight = 310;
        Bitmap bt1;
        if (files == null) {
            bt1 = BitmapFactory.decodeStream(context.getAssets().open("testing.jpeg"));
        } else {
            bt1 = BitmapFactory.decodeStream(files);
        }


        Bitmap resized = getResizedBitmapContent(bt1, targetWidth, targetHeight);
        Bitmap result;
        result = Bitmap.createBitmap(newbitmap.getWidth(), newbitmap.getHeight(), newbitmap.getConfig());
        Canvas canvas;
        canvas = new Canvas(result);
        Matrix m;
        m = new Matrix();
        canvas.drawBitmap(newbitmap, m, null);
        // On a 1200 by 1200 card the picture spans x 800 to 1120 and y 660 to 970; any part beyond
        // the bitmap edge is clipped by the canvas.
        canvas.drawBitmap(resized, 800, 660, null);
        return result;
    }

    /**
     * Same layer as overlayBitmapToCenter2, but the card size comes from decoding source1, so
     * source1 must be set and readable first. This is the layer the click and download paths use.
     */
    public Bitmap overlayBitmapToCenter() throws IOException {
        String path = context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile";
        File f = new File(path);
        File mypath = new File(f, "My_profile.jpg");
        FileInputStream files = mypath.exists() ? new FileInputStream(mypath) : null;
        // The card is decoded only to learn its width, height and config.
        Bitmap bitmap1 = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(source1));
        Bitmap newbitmap = null;
        int w, h;
        Bitmap.Config bitmapConfig = bitmap1.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {

            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        w = bitmap1.getWidth();
        h = bitmap1.getHeight();
        // blank bitmap of the same size; only the profile picture is drawn onto it
        newbitmap = Bitmap.createBitmap(w, h, bitmapConfig);
        int targetWidth = 320;
        int targetHeight = 310;
        Bitmap bt1;
        if (files == null) {
            bt1 = BitmapFactory.decodeStream(context.getAssets().open("testing.jpeg"));
        } else {
            bt1 = BitmapFactory.decodeStream(files);
        }

        Bitmap resized = getResizedBitmapContent(bt1, targetWidth, targetHeight);
        Bitmap result;
        result = Bitmap.createBitmap(newbitmap.getWidth(), newbitmap.getHeight(), newbitmap.getConfig());
        Canvas canvas;
        canvas = new Canvas(result);
        Matrix m;
        m = new Matrix();
        canvas.drawBitmap(newbitmap, m, null);


        canvas.drawBitmap(resized, 800, 660, null);

        return result;

    }

    /**
     * Scales to exactly the given size with bilinear filtering and does not keep the aspect ratio;
     * a 400 by 400 picture becomes 320 by 310.
     */
    public Bitmap getResizedBitmapContent(Bitmap image, int maxWidth, int maxHeight) {
        return Bitmap.createScaledBitmap(image, maxWidth, maxHeight, true);

    }

    /**
     * Draws bitmap2 centred on a copy of bitmap1 with the default SRC_OVER blending. The result
     * has bitmap1's size and config, and any part of bitmap2 that falls outside it is clipped.
     */
    public static Bitmap overlayBitmapToCenter1(Bitmap bitmap1, Bitmap bitmap2) {
        int bitmap1Width = bitmap1.getWidth();
        int bitmap1Height = bitmap1.getHeight();
        int bitmap2Width = bitmap2.getWidth();
        int bitmap2Height = bitmap2.getHeight();


        Bitmap result = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        // Example: a 1080 by 1080 bitmap1 and a 1000 by 800 bitmap2 give an offset of (40, 140).
        // In this file both inputs come from the same card and share its size, so the offset is
        // (0, 0), and the profile layer shows only where the card has transparent pixels.
        canvas.drawBitmap(bitmap2, (float) ((bitmap1Width * 0.5) - (bitmap2Width * 0.5)), (float) (bitmap1Height * 0.5 - bitmap2Height * 0.5), null);
        return result;
    }

    /**
     * Writes image to the shared cache file and opens a SEND for it. Returns the content URI, or
     * null when writing failed; in that case no share starts.
     */
    private Uri saveImage(Bitmap image) {
        File imagePath = new File(context.getCacheDir(), "MyDigiCard");
        Uri uri = null;
        try {
            imagePath.mkdirs();
            // Same file name as every other share path, so this overwrites the previous shared
            // image.
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
            shareImageUri(uri);
        } catch (IOException e) {

        }
        return uri;
    }

    /**
     * No package or chooser is set, so the system picks among the apps that accept image/png.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setType("image/png");
        context.startActivity(intent);
    }

    /**
     * Despite the name, it writes to the app cache, to the same shared_image.png that sharing
     * uses, and then passes the URI to OpenImageUri.
     */
    private Uri saveToSD(Bitmap image) {
        File imagePath = new File(context.getCacheDir(), "MyDigiCard");
        Uri uri = null;
        try {
            imagePath.mkdirs();
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
            OpenImageUri(uri);
        } catch (IOException e) {

        }
        return uri;
    }

    private void OpenImageUri(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        context.startActivity(intent);
    }

    /**
     * Sends an image URI to one named package. If that package cannot take it, startActivity
     * throws ActivityNotFoundException, which is caught and dropped, so the tap ends without a
     * message.
     */
    private void shareonwa(Uri values, String pakageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(pakageName);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "");
        // setFlags replaces any earlier flags; the adds that follow leave the read grant,
        // CLEAR_TOP, NEW_TASK and REORDER_TO_FRONT set.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, values);
        // This second setType replaces text/plain, so receivers see image/jpeg along with the
        // empty EXTRA_TEXT.
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION
        );
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        try {
            context.startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {

        }

    }

    /**
     * Builds an A4 PDF with iText: the card scaled into a full-width top cell, and below it a pink
     * row of call and messaging links with icons. The file goes to external storage and is then
     * opened in a viewer.
     */
    public void createPdf(Bitmap bitmap) throws DocumentException, IOException {
        try {
            // A top-level folder named MyDigi on external storage; writing there depends on the
            // app's storage access under platform rules.
            pdfFolder = new File(Environment.getExternalStorageDirectory(), "MyDigi");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
                Log.i(TAG, "Folder successfully created");
            }

            Date date = new Date();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);

            // The name is the current time in yyyyMMdd_HHmmss form plus .pdf, so two calls within
            // the same second produce the same name.
            myPDF = new File(pdfFolder + "/" + timeStamp + ".pdf");
            FileOutputStream output = new FileOutputStream(myPDF);
            Document document;

            // isPortrait selects A4 upright (595 by 842 points) or rotated, both with 50-point
            // margins.
            if (isPortrait) {
                document = new Document(PageSize.A4, 50, 50, 50, 50);
            } else {
                document = new Document(PageSize.A4.rotate(), 50, 50, 50, 50);
            }

            PdfWriter writer = PdfWriter.getInstance(document, output);
            // Registers an art box on the writer from (30, 30) to (550, 800) in points.
            writer.setBoxSize("art", new Rectangle(30, 30, 550, 800));
            document.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            long beforeCompressingTime = System.currentTimeMillis();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            long afterCompressingTime = System.currentTimeMillis();
            long usedTimeCompressing = afterCompressingTime - beforeCompressingTime;

            Log.e(TAG, "compressed image into stream: " + usedTimeCompressing);

            // The bitmap is encoded as JPEG at quality 100 because iText takes encoded image
            // bytes; the timing around compress only feeds the log.
            Image image = Image.getInstance(stream.toByteArray());
            if (isPortrait) {
                image.scaleToFit(PageSize.A4);
                image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2, (PageSize.A4.getHeight() - image.getScaledHeight()) / 2);
            } else {
                image.scaleToFit(PageSize.A4.rotate());
                image.setAbsolutePosition((PageSize.A4.rotate().getWidth() - image.getScaledWidth()) / 2, (PageSize.A4.rotate().getHeight() - image.getScaledHeight()) / 2);
            }

            // The two drawable icons for the link cells are PNG-encoded the same way.
            Bitmap icebitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone);
            stream = new ByteArrayOutputStream();
            beforeCompressingTime = System.currentTimeMillis();

            icebitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);

            afterCompressingTime = System.currentTimeMillis();
            usedTimeCompressing = afterCompressingTime - beforeCompressingTime;

            Log.e(TAG, "compressed image into stream: " + usedTimeCompressing);

            Image img = Image.getInstance(stream.toByteArray());
            Bitmap icebitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.whatsapp);
            stream = new ByteArrayOutputStream();
            beforeCompressingTime = System.currentTimeMillis();

            icebitmap3.compress(Bitmap.CompressFormat.PNG, 100, stream);

            afterCompressingTime = System.currentTimeMillis();
            usedTimeCompressing = afterCompressingTime - beforeCompressingTime;

            Log.e(TAG, "compressed image into stream: " + usedTimeCompressing);

            Image img3 = Image.getInstance(stream.toByteArray());
            Font font = FontFactory.getFont(FontFactory.TIMES_BOLD, 18, BaseColor.BLACK);
            Paragraph paragraph = new Paragraph();
            Anchor anchor = new Anchor("Call Now", font);
            // The anchors become link annotations: tel: followed by the number, and a messaging
            // link that puts +91 in front of the number.
            anchor.setReference("tel:" + mobile);
            paragraph.add(anchor);
            Paragraph paragraph3 = new Paragraph();
            Anchor anchor3 = new Anchor("WhatsApp NowWath", font);
            anchor3.setReference("https://api.whatsapp.com/send?phone=+91" + mobile);
            paragraph3.add(anchor3);
            // Four columns in the ratio 5:10:5:10, that is 1/6, 1/3, 1/6 and 1/3 of the width:
            // icon, link, icon, link.
            PdfPTable table = new PdfPTable(4);
            table.setWidths(new float[]{5f, 10f, 5f, 10f});
            table.setWidthPercentage(100);
            PdfPCell cell1 = new PdfPCell(img);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(10f);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setVerticalAlignment(Element.ALIGN_CENTER);
            cell1.setBackgroundColor(BaseColor.PINK);
            table.addCell(cell1);
            PdfPCell cell2 = new PdfPCell(paragraph);
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell2.setPadding(15);
            cell2.setVerticalAlignment(Element.ALIGN_CENTER);
            cell2.setBackgroundColor(BaseColor.PINK);
            table.addCell(cell2);
            PdfPCell cell4 = new PdfPCell(img3);
            cell4.setBorder(Rectangle.NO_BORDER);
            cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell4.setPadding(10f);
            cell4.setVerticalAlignment(Element.ALIGN_CENTER);
            cell4.setBackgroundColor(BaseColor.PINK);
            table.addCell(cell4);
            PdfPCell cell5 = new PdfPCell(paragraph3);
            cell5.setBorder(Rectangle.NO_BORDER);

            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell5.setPadding(15);
            cell5.setVerticalAlignment(Element.ALIGN_CENTER);
            cell5.setBackgroundColor(BaseColor.PINK);
            table.addCell(cell5);

            // The outer one-column table is locked at the full A4 width of 595 points, wider than
            // the text area between the 50-point margins.
            PdfPTable table1 = new PdfPTable(1);
            table1.setTotalWidth(PageSize.A4.getWidth());
            table1.setLockedWidth(true);
            // The true argument makes the cell scale the image to fit its width.
            PdfPCell cell = new PdfPCell(image, true);
            PdfPCell cell3 = new PdfPCell(table);
            cell3.setBorder(Rectangle.NO_BORDER);
            // The link row is fixed at 55 points high.
            cell3.setFixedHeight(55f);
            cell3.setVerticalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);
            table1.addCell(cell3);

            document.add(table1);
            document.close();
            // The timestamped file is renamed to mypdf.pdf in the same folder, so every run ends
            // at the same file name; myPDF then points at the new name.
            File myNewFile = new File(pdfFolder + "/mypdf.pdf");
            myPDF.renameTo(myNewFile);
            myPDF = myNewFile;
            openGeneratedPdf(myNewFile);
            Toasty.normal(context, "Store In MY Digi Card", Toast.LENGTH_LONG).show();
            Log.w(TAG, "myPDF renamed to: " + myPDF.toString());
        } catch (DocumentException e) {
            e.printStackTrace();
            // On a failure the partly written file is removed.
            myPDF.delete();
        } catch (IOException e) {
            e.printStackTrace();
            myPDF.delete();
        }

    }

    /**
     * Opens the file in a PDF viewer through a chooser. It does nothing when the file does not
     * exist, and shows a toast when no app can view PDFs.
     */
    private void openGeneratedPdf(File file) {
        if (file.exists()) {
            Intent objIntent = new Intent();
            objIntent.setAction(Intent.ACTION_VIEW);

            try {
                Uri pdfURI = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);

                objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // setFlags drops the CLEAR_TASK added just before it, so the intent ends with the
                // read grant, CLEAR_TOP and NEW_TASK; the chooser intent below repeats the same
                // pattern.
                objIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objIntent.setDataAndType(pdfURI, "application/pdf");
                // Wraps the view intent so the user picks the viewer each time.
                Intent intent = Intent.createChooser(objIntent, "Choose an application to open with:");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                Log.v("noo app", "noo");
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a PDF URI directly with ACTION_VIEW and no chooser; when no viewer exists, the
     * exception is caught and ignored.
     */
    private void OpenPDFUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Writes the downloaded bitmap as PNG to files/chacheimage/chacheimage, points source1 at that
     * file and runs profile(), which builds the card from it and renders it for a PDF. Returns the
     * saved path as a Uri.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        // The directory and the file share the name chacheimage, and each call overwrites the same
        // file; mkdir creates one level, which is enough because the files directory already
        // exists.
        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile();
        return savedImageURI;
    }

    /**
     * Runs the full-size chain from source1 with the ProcessingBitma watermark, then renders the
     * result for a PDF into holde's WebView. holde must already have been set by the PDF icon.
     */
    private void profile() {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap11 = ProcessingBitma(overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1)));
        createHtmlToPdf(holde, bitmap11);
    }

    /**
     * Returns the given address as a URL when URLUtil accepts it, otherwise a fixed fallback image
     * address. A MalformedURLException leaves the result null.
     */
    protected URL stringToURL(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Same save step as saveImageToInternalStorage, followed by profile_whatsapp.
     */
    protected Uri saveImageToInternalStorage_whatsapp(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_whatsapp();
        return savedImageURI;
    }

    /**
     * Combines the card from source1 without ProcessingBitma, adds an androidwm text watermark,
     * and shares the PNG to the first target package through shareonwa.
     */
    private void profile_whatsapp() {
        Bitmap bitmap1 = null;
        Bitmap bitmapborder = null;
        try {
            bitmap1 = overlayBitmapToCenter();
            bitmapborder = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));

        } catch (IOException e) {
            e.printStackTrace();
        }
        String mobi = name + " : " + mobile;

        // The watermark text is placed at 8% across and 30% down, in white at alpha 160 of 255
        // with a dark grey shadow, rotated -32 degrees, at size 20 in the library's units.
        WatermarkText watermarkText = new WatermarkText(mobi)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32.0)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20.0);

        WatermarkBuilder watermark = WatermarkBuilder
                .create(context, bitmapborder)
                .loadWatermarkText(watermarkText);

        // getOutputImage returns the watermarked bitmap, which is then written to the shared cache
        // file.
        Bitmap bitmap11 = watermark.getWatermark().getOutputImage();

        File imagePath = new File(context.getCacheDir(), "MyDigiCard");
        try {
            imagePath.mkdirs();
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
            shareonwa(bmpUri, "com.whatsapp");
        } catch (IOException e) {

        }
    }

    /**
     * Same conversion and fallback as stringToURL.
     */
    protected URL stringToURL_whatsaapp(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Same save step as saveImageToInternalStorage, followed by profile_whatsappB.
     */
    protected Uri saveImageToInternalStorage_whatsappB(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_whatsappB();
        return savedImageURI;
    }

    /**
     * Combines the card from source1, applies the ProcessingBitma watermark instead of androidwm,
     * and shares to the second target package.
     */
    private void profile_whatsappB() {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = overlayBitmapToCenter();

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap11 = ProcessingBitma(overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1)));

        File imagePath = new File(context.getCacheDir(), "MyDigiCard");
        try {
            imagePath.mkdirs();
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
            shareonwa(bmpUri, "com.whatsapp.w4b");
        } catch (IOException e) {

        }
    }

    /**
     * Same conversion and fallback as stringToURL.
     */
    protected URL stringToURL_whatsaappB(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Same save step as saveImageToInternalStorage, followed by profile_FB.
     */
    protected Uri saveImageToInternalStorage_FB(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_FB();
        return savedImageURI;
    }

    private void profile_FB() {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = overlayBitmapToCenter();


        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmapborder = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));

        String natext = name + " : " + mobile;

        WatermarkText watermarkText = new WatermarkText(natext)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32.0)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20.0);

        WatermarkBuilder watermark = WatermarkBuilder
                .create(context, bitmapborder)
                .loadWatermarkText(watermarkText);

        Bitmap bitmap11 = watermark.getWatermark().getOutputImage();

        File imagePath = new File(context.getCacheDir(), "MyDigiCard");
        try {
            imagePath.mkdirs();
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap11.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri bmpUri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("image/*");
            context.startActivity(shareIntent);

        } catch (IOException e) {

        }
    }

    /**
     * Same conversion and fallback as stringToURL.
     */
    protected URL stringToURL_Fb(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Same save step as saveImageToInternalStorage, followed by profile_share.
     */
    protected Uri saveImageToInternalStorage_share(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_share();
        return savedImageURI;
    }

    /**
     * Same androidwm watermark, after which saveImage writes the file and opens a SEND for any
     * app.
     */
    private void profile_share() {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = overlayBitmapToCenter();


        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmapborder = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));

        String natext = name + " : " + mobile;

        WatermarkText watermarkText = new WatermarkText(natext)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32.0)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20.0);

        WatermarkBuilder watermark = WatermarkBuilder
                .create(context, bitmapborder)
                .loadWatermarkText(watermarkText);

        Bitmap bitmap11 = watermark.getWatermark().getOutputImage();

        saveImage(bitmap11);
    }

    /**
     * Same conversion and fallback as stringToURL.
     */
    protected URL stringToURL_share(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Same save step as saveImageToInternalStorage, followed by profile_edit.
     */
    protected Uri saveImageToInternalStorage_edit(Bitmap bitmap) throws IOException {
        String path = context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        File mypath = new File(f, "chacheimage");

        try {
            OutputStream stream = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            stream.close();


        } catch (IOException e) {
            e.printStackTrace();

        }

        savedImageURI = Uri.parse(mypath.getAbsolutePath());

        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_edit();
        return savedImageURI;
    }

    /**
     * Fills ImageEditorEdit.processedBitmap2 from source1 and opens the editor with number and
     * name extras. The static field is set before the watermark step, so it holds the card without
     * the androidwm text.
     */
    private void profile_edit() {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = overlayBitmapToCenter();


        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap1, ProcessingBitmap(bitmap1));

        String natext = name + " : " + mobile;

        WatermarkText watermarkText = new WatermarkText(natext)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32.0)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20.0);

        WatermarkBuilder watermark = WatermarkBuilder
                .create(context, ImageEditorEdit.processedBitmap2)
                .loadWatermarkText(watermarkText);

        Bitmap bitmap11 = watermark.getWatermark().getOutputImage();

        Intent intent = new Intent(context, ImageEditLayout.class);
        intent.putExtra("number", mobile);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same conversion and fallback as stringToURL.
     */
    protected URL stringToURL_edit(String urlString) {
        URL url = null;
        if (URLUtil.isValidUrl(urlString)) {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        } else {
            try {
                url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return url;
        }

    }

    /**
     * Downloads one URL on a worker thread, then on the main thread saves the image and opens the
     * editor through saveImageToInternalStorage_edit. Each DownloadTask class below differs only
     * in the save method its onPostExecute calls.
     */
    public class DownloadTask_edit extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                // decodeStream returns null for data it cannot decode as an image, and
                // onPostExecute then treats the result like a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage_edit(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Variant whose result goes to saveImageToInternalStorage_share.
     */
    public class DownloadTask_share extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage_share(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Variant whose result goes to saveImageToInternalStorage_FB.
     */
    public class DownloadTask_Fb extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage_FB(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Variant whose result goes to saveImageToInternalStorage_whatsappB.
     */
    public class DownloadTask_whhatsaBpD extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage_whatsappB(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Variant whose result goes to saveImageToInternalStorage_whatsapp.
     */
    public class DownloadTask_whhatsapp extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage_whatsapp(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Variant whose result goes to saveImageToInternalStorage, leading to profile() and a PDF.
     */
    public class DownloadTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Actual download method, run in the task thread
        protected Bitmap doInBackground(URL... params) {
            // params comes from the execute() call: params[0] is the url.
            HttpURLConnection conn = null;
            try {
                URL url = params[0];
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                conn.disconnect();
            }
        }

        // Once the image is downloaded, saves it and processes it
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Uri tempUri = null;
                try {
                    tempUri = saveImageToInternalStorage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", tempUri.toString());
            }
        }
    }

    /**
     * Embeds the card as a PNG data URI in an HTML table with two link cells below it and loads
     * that page into the holder's WebView. WebViewClient.onPageFinished then prints the page to
     * PDF.
     */
    private void createHtmlToPdf(ViewHolder holder, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // Encoding the card inline lets the page show it without writing an image file first.
        String base = Base64.encodeToString(byteArray, Base64.DEFAULT);
        String encodedImage = "data:image/png;base64," + base;
        String html = "<html>\n"
                + "<head>\n\n"
                + "</head>\n"
                + "<body>\n\n"
                + "<table border=\"0\" width=\"100%\" height=\"400\" table-layout=\"auto\" border-spacing=\"0px\" style=\"border-spacing:0px;\">\n"
                + "    <tr>\n"
                + "        <td colspan=\"2\">\n"
                + "            <img  src=\"" + encodedImage + "\" style=\"width:100%;\" />\n"
                + "        </td>\n"
                + "    </tr>\n"
                + "    <tr style=\"background:#ffafaf;\">\n"
                + "        <td style=\"padding:10px 60px;\">\n"
                + "            <a href=\"tel:" + mobile + "\" style=\"text-decoration:none;\"> \n"
                + "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n"
                + "\t<img  src=\"file:///android_res/drawable/phone.png\" style=\"width:100px;height:100px;\" />\n"
                + "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Call Now</span>\n"
                + "\t</div> \n"
                + "\t </a>\n"
                + "        </td>\n"
                + "<td  style=\"padding:10px 60px;\">\n"
                + "            <a href=\"https://api.whatsapp.com/send?phone=+91" + mobile + "\" style=\"text-decoration:none;\"> \n"
                + "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n"
                + "\t<img src=\"file:///android_res/drawable/whatsapp.png\"style=\"width:100px;height:100px;\" />\n"
                + "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\">  Whatsapp Now </span>\n"
                + "\t</div> \n"
                + "\t </a>\n"
                + "        </td>\n"
                + "    </tr>\n"
                + "</table>\n\n"
                + "</body>\n"
                + "</html>\n";

        holder.webview_layout.getSettings().setJavaScriptEnabled(true);
        // The client must be set before loading so that its onPageFinished fires for this page.
        holder.webview_layout.setWebViewClient(new WebViewClient());
        // The asset folder is the base for relative paths; the page is passed as UTF-8 HTML with
        // no history URL.
        holder.webview_layout.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Turns each finished page load in the WebView into a PDF print of that WebView.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so the WebView itself follows any link tapped in the
            // page.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every completed page load in this WebView, so each load prints a new
            // file.
            super.onPageFinished(view, url);

            long timestamp = System.currentTimeMillis();

            // Output goes to files/mydigipdf in internal storage, and mkdirs creates the folder on
            // first use.
            File path1 = new File(context.getFilesDir().getAbsoluteFile().toString() + File.separator + "mydigipdf");

            //check if exists folder
            if (!path1.exists()) {
                path1.mkdirs();
            }

            // The file is named by the current time in milliseconds since the epoch plus .pdf.
            File pdffile = new File(path1, timestamp + ".pdf");
            // The context is cast to Activity for printing, so the adapter must have been built
            // with an Activity. A failed print does nothing, and a successful one opens the
            // written file.
            PdfView.printToPdf((Activity) context, view, pdffile.getPath(), new PdfView.Callback() {
                @Override
                public void failure() {
                }

                @Override
                public void success(String path) {

                    openGeneratedPdf(new File(path));
                }
            });
        }
    }

    /**
     * Clears stored PDFs once for the lifetime of the app's data. The first call records "run"
     * under DeletePDf and deletes the files; later calls find the flag and do nothing.
     */
    public void delete(String s) {

        sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Objects.equals also handles the default value returned when the key is absent.
        Boolean runbefore = Objects.equals(sharedpreferences.getString("DeletePDf", ""), "run");
        if (!runbefore) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("DeletePDf", "run");
            editor.apply();
            // Targets Documents/mydigipdf under the app's external files directory; isDirectory is
            // false when that folder does not exist, and then nothing is deleted.
            File path1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mydigipdf");
            // Only the folder's direct children are removed; File.delete fails on a subfolder that
            // still holds files.
            if (path1.isDirectory())
                for (String child : path1.list())
                    new File(path1, child).delete();
        }
    }
}
