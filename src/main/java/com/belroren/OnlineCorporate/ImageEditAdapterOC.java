/*
 * Shows one card per ContentData row in a RecyclerView. Glide loads the row's URL or local file,
 * and helpers stamp the stored customer's photo, number, name and designation onto it. Action
 * buttons fetch their record again by content_id and rebuild the card; the share and view actions
 * write one cache PNG and pass a FileProvider Uri to another app, and edit opens an editor screen.
 * The drawing helpers read the shared fields name, mobile, deg, color and source1, which must be
 * set first. The PDF action renders HTML in the row's WebView and prints it once loading ends, and
 * AsyncTask helpers download a URL into one internal file, point source1 at it, then compose.
 */
package com.belroren.OnlineCorporate;

import android.annotation.SuppressLint;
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
import android.os.Environment;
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
import com.belroren.ImageEditor.ImageEditorEdit;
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
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Must be created with a Context that is an Activity, because the info button casts it to Activity
 * to set a window flag and the PDF printer casts it to Activity for PdfView.printToPdf; other
 * calls only need a plain Context.
 */
public class ImageEditAdapterOC extends RecyclerView.Adapter<ImageEditAdapterOC.ViewHolder> {
    /**
     * Live Realm results backing the list; rows are read by position both during bind and later
     * inside click handlers, and updateList swaps in a whole new result set.
     */
    RealmResults<ContentData> contentDatas;
    Context context;
    String ImageDecode;
    /**
     * Uri that ProcessingBitmap and overlayBitmapToCenter decode through the content resolver.
     * Callers set it just before composing: the edit and download taps from the record's
     * imagePath, the saveImageToInternalStorage variants from the file they just wrote.
     */
    Uri source1;
    /**
     * Opened in the constructor and used by every query in bind and the click handlers; a Realm
     * instance is confined to the thread that opened it, so all of these must run on that thread.
     */
    Realm realm;
    Button LoadImage;
    /**
     * Id given at construction and compared with the string "509" when the edit paths choose which
     * Intent to build.
     */
    String idC;
    String[] FILE;
    Typeface typeface1;
    private MenuItem mPortraitMenuItem;
    private MenuItem mLandscapeMenuItem;
    /**
     * Picks an A4 portrait page or a rotated A4 landscape page in createPdf; it starts true.
     */
    private boolean isPortrait = true;
    Date end_date;
    private ViewSwitcher switcher;
    ImageView imageViewLoad;
    Boolean watermark_check = false;
    int checkbox_postion = -1;
    /**
     * Folder used by createPdf under the root of external storage; created there on first use.
     */
    File pdfFolder;
    /**
     * Name of the SharedPreferences file whose DeletePDf key lets delete clear the PDF folder only
     * once.
     */
    public static final String mypreference = "delete_pdf";
   /**
    * Points first at the timestamped PDF createPdf writes and, after the rename, at mypdf.pdf; the
    * catch blocks delete whatever it points to.
    */
   public File  myPDF;
    private static final int TAKE_PICTURE_REQUEST_CODE = 2;
    private static final String TAG = "MainActivity";
    private static int IMG_RESULT = 1;
    private static final int PICK_IMAGE_REQUEST_CODE = 1;
    public static final String EXTRA_MESSAGE = "com.example.sledd.helloworld";
    RealmResults<CustomerDetail> customerDetailRealm;
    /**
     * name, mobile, deg and color are shared by all rows. Every bind and every click overwrites
     * them. The drawing methods read them when a Glide callback runs, not when the request was
     * made; the bind targets put their row's color back first, the click targets draw with
     * whatever values were stored last.
     */
    String name;
    String mobile;
    String deg;
    String color;
    Button button;
    /**
     * Path-only Uri with no scheme, set by each saveImageToInternalStorage variant to the file it
     * wrote; it is also what those methods return.
     */
    Uri savedImageURI;
    Intent intent;
    /**
     * Holder remembered by the PDF tap so that profile(), which runs later from DownloadTask, has
     * a row WebView to render into.
     */
    ViewHolder holde;
    /**
     * Assigned in delete each time it runs, from the private preferences file named by
     * mypreference.
     */
    SharedPreferences sharedpreferences;

    private static LinkedList<Uri> imageList;

    /**
     * The RealmResults are kept as given, so the list follows later changes to the same query; the
     * id ends up in idC.
     */
    public ImageEditAdapterOC(Context context, RealmResults<ContentData> contentDatas, String id) {
        super();
        this.contentDatas = contentDatas;
        this.context = context;
        this.idC = id;
        // getDefaultInstance needs Realm to have been initialised by the application before the
        // adapter is built, or this call fails.
        realm = Realm.getDefaultInstance();
    }


    @NonNull

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_layout_fragment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the backing results and calls notifyDataSetChanged, which rebinds every visible row
     * and so starts a new Glide load for each of them.
     */
    public void updateList(RealmResults<ContentData> contentDatas) {
        this.contentDatas = contentDatas;
        // A full refresh: RecyclerView is given no item ranges, so no move or change animations
        // run.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Only the first CustomerDetail is used, so at least one must be stored before the list
        // binds; with an empty table get(0) throws.
        RealmResults<CustomerDetail> customerDetails = realm.where(CustomerDetail.class).findAll();


        holder.name_txt.setText(customerDetails.get(0).getName());
        // Every bind rewrites the shared name, mobile and deg fields from that first customer, so
        // all rows carry the same person's details.
        name = customerDetails.get(0).getName();
        mobile = customerDetails.get(0).getMobile();
        // deg wraps the designation in brackets, so a designation of Manager becomes (Manager),
        // nine characters; that length later chooses where the designation text is drawn.
        deg = "(" + customerDetails.get(0).getDesignation() + ")";
        holder.number_text.setText(customerDetails.get(0).getMobile());
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so each row's
        // color must be a form such as #RRGGBB or one of the colour names it accepts.
        holder.number_text.setTextColor(Color.parseColor(contentDatas.get(position).getColor()));
        holder.name_txt.setTextColor(Color.parseColor(contentDatas.get(position).getColor()));

        // Asks the package manager which activities accept a plain-text ACTION_SEND; each of the
        // three package names found among them gets its icon shown on the matching button.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // queryIntentActivities lists activities, not apps, so one package can appear several
        // times; the loop then just sets the same icon again.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
        if (resInfo != null && !resInfo.isEmpty())
            for (ResolveInfo info : resInfo) {
                ActivityInfo activityInfo = info.activityInfo;
                // A package that does not resolve leaves its button at whatever visibility the
                // layout gave it, because no branch here hides a button whose package is absent.
                if (activityInfo.packageName.equals("com.whatsapp") || activityInfo.packageName.equals("com.whatsapp.w4b") || activityInfo.packageName.equals("com.facebook.katana")) {
                    try {
                        if (activityInfo.packageName.equals("com.whatsapp")) {
                            //get the wa icon
                            Drawable icon = context.getPackageManager().getApplicationIcon("com.whatsapp");
                            //set the icon
                            if (icon == null) {
                                holder.iv_wa.setVisibility(View.GONE);

                            } else {
                                holder.iv_wa.setVisibility(View.VISIBLE);
                                holder.iv_wa.setImageDrawable(icon);

                            }
                        }
                        if (activityInfo.packageName.equals("com.whatsapp.w4b")) {
                            //get the wa business icon
                            Drawable icon = context.getPackageManager().getApplicationIcon("com.whatsapp.w4b");
                            //set the icon
                            if (icon == null) {
                                holder.iv_wb.setVisibility(View.GONE);

                            } else {
                                holder.iv_wb.setVisibility(View.VISIBLE);
                                holder.iv_wb.setImageDrawable(icon);

                            }
                        }
                        if (activityInfo.packageName.equals("com.facebook.katana")) {
                            //get the fb icon
                            Drawable fbicon = context.getPackageManager().getApplicationIcon("com.facebook.katana");
                            //set the icon
                            if (fbicon == null) {
                                holder.iv_fb.setVisibility(View.GONE);
                            } else {
                                holder.iv_fb.setVisibility(View.VISIBLE);
                                holder.iv_fb.setImageDrawable(fbicon);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // getApplicationIcon throws NameNotFoundException if the package is gone
                        // between the query and this call; the trace is printed and the loop
                        // carries on with the next activity.
                        e.printStackTrace();
                    }
                }
            }

        holder.profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // setFlags replaces the REORDER_TO_FRONT added just above, and the next addFlags
                // puts it back, so the intent ends up with NEW_TASK and REORDER_TO_FRONT.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context); //fire the slide left animation
            }
        });

        // An empty imagePath means the card comes from the remote concat URL and is drawn with the
        // Low helpers, whose sizes and positions go with the 800 by 800 request; a stored path
        // uses the full-size helpers instead.
        if (contentDatas.get(position).getImagePath().isEmpty()){
            Log.i("ImgAdapter", "ok");
            // Set before the target is built so that the target's rowColor initializer copies this
            // row's color at construction time.
            color = contentDatas.get(position).getColor();
            // override asks Glide for a bitmap sized for an 800 by 800 target rather than the
            // original size, which is the scale the Low helpers' fixed coordinates are written
            // for.
            RequestOptions requestOptions = new RequestOptions()
                    .override(800,800);

            // timeout is in milliseconds, so a slow load stops after 30 seconds and onLoadFailed
            // shows the logo; skipMemoryCache makes each bind decode again instead of reusing a
            // cached bitmap.
            Glide.with(context).asBitmap()
                    .placeholder(R.drawable.logo_imageditor)
                    .timeout(30000)
                    .apply(requestOptions)
                    .error(R.drawable.logo_imageditor)
                    .skipMemoryCache(true)
                    .load( contentDatas.get(position).getConcat() )
                    .into(new CustomTarget<Bitmap>() {
                        // Per-target fields, so two rows loading at once never share an
                        // intermediate bitmap.
                        Bitmap bitmap1, bitmap3;
                        // A field initializer runs when the anonymous target is constructed, which
                        // is right after color was set above, so rowColor keeps this row's color
                        // however long the load takes.
                        String rowColor = color;
                        @Override
                        public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition< ? super Bitmap > transition) {
                            color = rowColor;

                            try {
                                // A missing profile photo is replaced by the testing.jpeg asset.
                                bitmap3 = overlayBitmapToCenterLow(bm);

                            } catch (IOException e) {
                                e.printStackTrace();
                                bitmap3 = null;
                            }
                            // ProcessingBitmapLow copies the downloaded image and writes number,
                            // name and designation on it in the color just restored.
                            bitmap1 = ProcessingBitmapLow(bm);

                            // overlayBitmapToCenter1Low draws the photo layer first and the
                            // equal-sized text copy over it at offset 0, 0; the result also
                            // replaces the static ImageEditorEdit.processedBitmap2, so that field
                            // holds whichever card finished last.
                            ImageEditorEdit.processedBitmap2  = overlayBitmapToCenter1Low(bitmap3, bitmap1);

                            holder.content_imag.setImageBitmap(ImageEditorEdit.processedBitmap2);

                        }
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // Shows the logo while the request runs, so a holder does not keep
                            // showing an older card during the load.
                            holder.content_imag.setImageResource(R.drawable.logo_imageditor);

                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            holder.content_imag.setImageResource(R.drawable.logo_imageditor);
                        }
                        @Override
                        public void onDestroy() {
                            // When the request is torn down, or its lifecycle stops before the load
                            // completes, the row falls back to the logo.
                            super.onDestroy();
                            // Runs from the target's lifecycle callback; the logo replaces
                            // whatever card was on screen at that moment.
                            holder.content_imag.setImageResource(R.drawable.logo_imageditor);
                        }
                        @Override
                        public void onStop() {
                            super.onStop();
                            // onStop fires when the owning lifecycle stops; only a request that is
                            // missing or not complete falls back to the logo, so a card that has
                            // finished loading stays visible.
                            if (getRequest() == null || !getRequest().isComplete()) holder.content_imag.setImageResource(R.drawable.logo_imageditor);
                        }
                        // Left empty, so clearing the request does not change the ImageView; the
                        // last card drawn stays on screen.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }else {
            Log.i("ImgAdapter", "okelse");
            color = contentDatas.get(position).getColor();
            // The local file is loaded without override, so the bitmap keeps the file's own size
            // and is drawn with the full-size helpers and their larger offsets.
            Glide.with(context).asBitmap()
                    .load(contentDatas.get(position).getImagePath())
                    .placeholder(R.drawable.logo_imageditor)
                    .skipMemoryCache(true)
                    .into(new CustomTarget<Bitmap>() {
                        Bitmap bitmap4, bitmap5;
                        // Same capture as in the remote branch: the row's color is copied when the
                        // target is built.
                        String rowColor = color;
                        @Override
                        public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition< ? super Bitmap > transition) {
                            // Put back before drawing because ProcessingBitmap2 reads the shared
                            // color field, which later binds may have overwritten.
                            color = rowColor;

                            try {
                                // overlayBitmapToCenter2 returns an image of bm's size that is
                                // blank except for the 320 by 310 photo at 800, 660; a failure to
                                // read the photo or asset leaves bitmap4 null.
                                bitmap4 = overlayBitmapToCenter2(bm);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bitmap4 = null;
                            }
                            // ProcessingBitmap2 returns a copy of bm with the number, name and
                            // designation drawn in the restored color.
                            bitmap5 = ProcessingBitmap2(bm);

                            // The full-size compose also overwrites
                            // ImageEditorEdit.processedBitmap2 before the card is shown in the
                            // row.
                            ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);
                            holder.content_imag.setImageBitmap(ImageEditorEdit.processedBitmap2);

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


        holder.ic_water_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Shares the card to the package passed to shareonwa, rebuilding it from the stored record
        // at tap time rather than reusing the bitmap shown in the row.
        holder.iv_wa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The spinner is hidden when the composed card is ready or when the target's
                // lifecycle stops.
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                // The record is looked up again by content_id, so the paths used are the stored
                // ones at tap time; get(0) requires at least one match.
                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id" ,contentDatas.get(position).getContent_id()).findAll();
                String iamgepath=contentData.get(0).getImagePath();
                String url=contentData.get(0).getConcat();

                // Empty path: the card source is the concat URL; otherwise the stored file. Both
                // branches compose with the same full-size helpers.
                if ( iamgepath.isEmpty() ){
                    // The splash drawable is only the Glide placeholder; a CustomTarget does not
                    // display it anywhere here.
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4, bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);

                                    Bitmap bitmap;
                                    try {
                                        // Full-size pipeline: blank photo layer from
                                        // overlayBitmapToCenter2, text copy from
                                        // ProcessingBitmap2, then the text copy drawn centred over
                                        // the photo layer.
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    // bitmap is the same object just stored in the static field,
                                    // not a copy.
                                    bitmap =ImageEditorEdit.processedBitmap2;
                                    // All share paths write the same
                                    // cache/MyDigiCard/shared_image.png, so each share replaces
                                    // the file from the previous one, and the receiving app reads
                                    // it through the FileProvider Uri.
                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        // mkdirs returns false when the folder already exists,
                                        // which is harmless here; a real failure shows up as the
                                        // FileOutputStream constructor throwing, which lands in
                                        // the empty catch.
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        // The quality argument is ignored for PNG, which is
                                        // lossless, so 100 has no effect on the output.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        // getUriForFile turns the cache file into a content Uri
                                        // under the com.belroren.fileprovider authority; it throws
                                        // IllegalArgumentException if the file lies outside the
                                        // paths configured for that provider.
                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        // shareonwa catches ActivityNotFoundException, so if the
                                        // target package cannot take the intent the tap simply
                                        // ends.
                                        shareonwa(uri,"com.whatsapp");
                                    } catch (IOException e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                // Also hides the spinner when the host stops before the image
                                // arrives, so it does not stay up after the user returns.
                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }
                            });

                }else {
                    // Local-path branch: identical composing and sharing, with the stored file as
                    // the source.
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(iamgepath)
                            .into(new CustomTarget<Bitmap>() {
                                Bitmap bitmap4;
                                Bitmap bitmap5;
                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 =ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap =ImageEditorEdit.processedBitmap2;
                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        shareonwa(uri,"com.whatsapp");
                                    } catch (IOException e) {
                                    }

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }

                            });
                }
            }
        });
        // Same flow as the previous button but aimed at the business package passed to shareonwa,
        // and the composed card is also shown in the row.
        holder.iv_wb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shared color field is set for this row; these click targets keep no copy of
                // it.
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();

                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id" ,contentDatas.get(position).getContent_id()).findAll();
                String iamgepath=contentData.get(0).getImagePath();
                String url=contentData.get(0).getConcat();

                if ( iamgepath.isEmpty() ){
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4, bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);

                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap =ImageEditorEdit.processedBitmap2;
                                    // Unlike the other share targets, this one also puts the
                                    // composed card into the row's ImageView before writing it
                                    // out.
                                    holder.content_imag.setImageBitmap(bitmap);

                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        // Only the package name differs from the first share
                                        // button's call.
                                        shareonwa(uri,"com.whatsapp.w4b");
                                    } catch (IOException e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }
                            });

                }else {
                    // The path is read through the live results at this position rather than from
                    // the record fetched above; both come from the same stored content.
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(contentDatas.get(position).getImagePath())
                            .into(new CustomTarget<Bitmap>() {
                                Bitmap bitmap4;
                                Bitmap bitmap5;
                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 =ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap =ImageEditorEdit.processedBitmap2;
                                    holder.content_imag.setImageBitmap(bitmap);
                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        shareonwa(uri,"com.whatsapp.w4b");
                                    } catch (IOException e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }

                            });
                }
            }

        });

        // Sends the card by ACTION_SEND straight to one package, building the intent here instead
        // of through shareonwa.
        holder.iv_fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id" ,contentDatas.get(position).getContent_id()).findAll();
                String iamgepath=contentData.get(0).getImagePath();
                String url=contentData.get(0).getConcat();
                if ( iamgepath.isEmpty() ){
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4, bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);

                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        // setFlags on this new intent sets CLEAR_TOP and the read
                                        // grant; the addFlags calls after it add NEW_TASK and
                                        // REORDER_TO_FRONT without removing those two.
                                        Intent share_intent = new Intent();
                                        share_intent.setAction(Intent.ACTION_SEND);
                                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        share_intent.setPackage("com.facebook.katana");
                                        share_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        share_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        share_intent.setType("image/*");

                                        // NEW_TASK lets startActivity work even when context is
                                        // not an Activity; this call sits inside the IOException
                                        // catch, which does not cover ActivityNotFoundException.
                                        context.startActivity(share_intent);

                                    } catch (IOException e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }
                            });

                }else {
                    // Local-path branch with the same composing and the same direct send.
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(contentDatas.get(position).getImagePath())
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4;
                                Bitmap bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

                                    try {
                                        mediaFile.mkdirs();
                                        File mFile = new File(mediaFile, "shared_image.png");
                                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
                                        Intent share_intent = new Intent();
                                        share_intent.setAction(Intent.ACTION_SEND);
                                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        share_intent.setPackage("com.facebook.katana");
                                        share_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        share_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        share_intent.setType("image/*");

                                        context.startActivity(share_intent);
                                    } catch (IOException e) {
                                    }

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onStop() {
                                    super.onStop();
                                    holder.progressBar3.setVisibility(View.GONE);
                                }
                            });

                }
            }
        });

        // Shares the card through a plain ACTION_SEND with no target package, via saveImage.
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holder.progressBar3.setVisibility(View.VISIBLE);
                color = contentDatas.get(position).getColor();
                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String iamgepath = contentData.get(0).getImagePath();
                String url = contentData.get(0).getConcat();

                if (iamgepath.isEmpty()) {
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4, bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    holder.progressBar3.setVisibility(View.GONE);

                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    // saveImage writes the shared cache PNG and starts the send;
                                    // the Uri it returns is not needed here.
                                    saveImage(bitmap);
                                }

                                // In this branch the spinner is cleared on failure; the local-path
                                // branch clears it in onStop instead.
                                @Override
                                public void onLoadFailed(@Nullable  Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    holder.progressBar3.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadCleared(@Nullable  Drawable placeholder) {

                                }
                            });

                } else {
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(contentDatas.get(position).getImagePath())
                            .into(new CustomTarget<Bitmap>() {

                                Bitmap bitmap4;
                                Bitmap bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // The spinner is hidden first, so it goes away even if
                                    // composing or sharing then fails.
                                    holder.progressBar3.setVisibility(View.GONE);
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    saveImage(bitmap);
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


        // Opens the editor screen with the card for this row, composing it straight away for a
        // stored file or after a download for a URL.
        holder.ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = contentDatas.get(position).getColor();

                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String iamgepath = contentData.get(0).getImagePath();
                String url = contentData.get(0).getConcat();

                // Empty path: the URL is downloaded in the background, and its onPostExecute saves
                // the file, sets source1 and runs profile_edit, which opens the editor.
                if (iamgepath.isEmpty()) {
                    DownloadTask_edit downloadTask = new DownloadTask_edit();

                    // execute returns the task itself, so startedTask is the AsyncTask and the
                    // file built from its toString is not a real image; source1 is set again from
                    // the saved file in onPostExecute before profile_edit reads it.
                    Object startedTask = downloadTask.execute(stringToURL(url));

                    source1 = Uri.fromFile(new File(String.valueOf(startedTask)));
                }else {
                    // Stored path: source1 points at the file, and the card is composed on the
                    // main thread before the editor opens.
                    source1 = Uri.fromFile(new File(contentData.get(0).getImagePath()));
                    Bitmap background = null;
                    Bitmap bitmap5;
                    try {
                        // overlayBitmapToCenter reads source1 only for its size and returns a
                        // blank image with the photo at 800, 660; when it throws, background stays
                        // null.
                        background = overlayBitmapToCenter();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // ProcessingBitmap decodes source1 again and draws the text; it returns null
                    // when the file cannot be opened.
                    bitmap5 = ProcessingBitmap(background);
                    // The composed card goes into the static ImageEditorEdit.processedBitmap2; the
                    // intent itself carries only the number and name strings.
                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(background, bitmap5);
                    Intent intent;
                    if (idC.equals("509")) {
                        intent = new Intent(context, ImageEditLayout.class);

                    } else {
                        intent = new Intent(context, ImageEditLayout.class);

                    }


                    // mobile and name are the shared fields last set by a bind, so they are the
                    // first customer's details.
                    intent.putExtra("number", mobile);
                    intent.putExtra("name", name);
                    // REORDER_TO_FRONT brings an ImageEditLayout that is already in the task to
                    // the front instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        });

        // Builds the card from the stored file and opens it in an image viewer through a content
        // Uri.
        holder.download_ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                color = contentDatas.get(position).getColor();

                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();

                // Uses the stored imagePath directly, without the empty-path branch the other
                // actions have, so for an empty path the tap stops at the failed read.
                source1 = Uri.fromFile(new File(contentData.get(0).getImagePath()));
                Bitmap background = null;
                Bitmap bitmap5;
                try {
                    // Composes from source1 with the full-size layout, the same as the edit tap
                    // uses.
                    background = overlayBitmapToCenter();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure returns before any drawing, so the viewer is not opened.
                    return;
                }
                bitmap5 = ProcessingBitmap(background);
                Bitmap result1 = overlayBitmapToCenter1(background, bitmap5);

                // saveToSD writes the shared cache PNG and opens it with ACTION_VIEW.
                saveToSD(result1);

            }
        });

        // Renders the card and two contact links as HTML in the row's WebView and prints it to PDF
        // when the page finishes loading.
        holder.iv_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = contentDatas.get(position).getColor();

                RealmResults<ContentData> contentData = realm.where(ContentData.class).equalTo("content_id", contentDatas.get(position).getContent_id()).findAll();
                String iamgepath = contentData.get(0).getImagePath();
                String url = contentData.get(0).getConcat();
                if (iamgepath.isEmpty()) {
                    // Remembered for profile(), the step that DownloadTask runs; the Glide path
                    // below passes the holder directly.
                    holde = holder;
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                Bitmap bitmap4;
                                Bitmap bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    // createHtmlToPdf puts the card into HTML and loads it into
                                    // this row's WebView; the PDF is written when
                                    // WebViewClient.onPageFinished runs.
                                    createHtmlToPdf(holder, bitmap);
                                }

                                // Only the base behaviour runs on failure, so the tap ends without
                                // a PDF.
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onLoadCleared(@Nullable  Drawable placeholder) {

                                }
                            });
                } else {
                    // Stored-file branch: same composing and the same HTML-to-PDF call.
                    Glide.with(context).asBitmap()
                            .placeholder(R.drawable.splash)
                            .load(contentData.get(0).getImagePath())
                            .into(new CustomTarget<Bitmap>() {
                                Bitmap bitmap4;
                                Bitmap bitmap5;

                                @Override
                                public void onResourceReady(@NonNull Bitmap mybitmap, @Nullable Transition<? super Bitmap> transition) {
                                    Bitmap bitmap;
                                    try {
                                        bitmap4 = overlayBitmapToCenter2(mybitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap4 = null;
                                    }
                                    bitmap5 = ProcessingBitmap2(mybitmap);
                                    ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(bitmap4, bitmap5);

                                    bitmap = ImageEditorEdit.processedBitmap2;

                                    createHtmlToPdf(holder, bitmap);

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
        // content_id is stored as text while ContentDataMap keys by int, so Integer.parseInt needs
        // a plain decimal string; anything else throws NumberFormatException during bind.
        RealmResults<ContentDataMap> realmResults= realm.where(ContentDataMap.class).equalTo("contentid" , Integer.parseInt(contentDatas.get(position).getContent_id())).findAll();
        int mapdata= realmResults.size();
        // The info button is visible only when at least one map row exists for this content.
        if(mapdata>0){
            holder.ic_info.setVisibility(View.VISIBLE);
        }else {
            holder.ic_info.setVisibility(View.GONE);
        }
        // Runs the map query again at tap time, so map rows added or removed after the bind are
        // seen.
        holder.ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first matching map row is used when several exist.
                RealmResults<ContentDataMap> realmResults= realm.where(ContentDataMap.class).equalTo("contentid", Integer.parseInt(contentDatas.get(position).getContent_id())).findAll();
                if(realmResults.size()>0){
                    // FLAG_SECURE on the host Activity's window keeps its content out of
                    // screenshots and off non-secure displays, and this line does not clear it
                    // when the dialog closes.
                    String image=realmResults.get(0).getImagepath();
                    ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    content_map_dialog(image);


                }


            }
        });

    }

    /**
     * Shows one map image in a full-width dialog; the image is loaded fresh on each open.
     */
    public void content_map_dialog(String image) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.content_map_dialog);
        // The window is resized after show(), so the match-parent width and wrap-content height
        // apply to the dialog already on screen.
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog has its own window, so it needs FLAG_SECURE set separately from the activity.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);


        ImageView imageView = dialog.findViewById(R.id.di_imageview);
        // DiskCacheStrategy.NONE together with skipMemoryCache means Glide keeps no copy of the
        // image on disk or in memory, so every opening fetches it again.
        Glide.with(context)
                .load(image)
                .placeholder(R.drawable.logo_imageditor)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * Sets FLAG_SECURE on the given Activity's window, the same flag the info tap sets.
     */
    void someMethodThatUsesActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Size of the live results; RecyclerView only redraws for a change when it is notified, as
     * updateList does.
     */
    @Override
    public int getItemCount() {
        return contentDatas.size();
    }


    /**
     * Returns the position as the id; RecyclerView uses ids only when stable ids are enabled.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Each position is its own view type, so a holder is only ever rebound to the position it was
     * created for; rows keep their own holder and listeners, at the cost of no view reuse while
     * scrolling.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Copies src and writes the name followed by the number in translucent white at the fixed
     * point 135, 655 on the text baseline.
     */
    public Bitmap ProcessingBitmapWatermark(Bitmap src) {
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(src, 0, 0, null);
        // The local mobile hides the field of the same name; it holds name, a space and the
        // field's number.
        String mobile = name + " " + this.mobile;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(45f);
        // setAlpha after setColor keeps white but lowers alpha to 37 of 255, about 15 percent
        // opacity.
        paint.setAlpha(37);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        // A small dark gray shadow is drawn 4 px right and 4 px down under each glyph.
        paint.setShadowLayer(0.2f, 4f, 4f, Color.DKGRAY);
        Rect rectTitle = new Rect();
        paint.getTextBounds(mobile, 0, mobile.length(), rectTitle);
        // The typeface is applied after measuring but before drawing, so the bounds use the
        // default face while the text is drawn in the ubuntu_bold asset.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/ubuntu_bold.ttf"));
        canvas.drawText(mobile, 135, 655, paint);

        return dest;
    }

    /**
     * Full-size text layer: a copy of src with the number at 70 px, then name and designation
     * centred, all in the shared color. With mobile null it returns a plain copy.
     */
    private Bitmap ProcessingBitmap2(Bitmap src) {
        // getConfig can return null for some formats; ARGB_8888 is then used for the copy.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
        Canvas canvas = new Canvas(dest);
        // A Canvas needs a mutable bitmap, so the text goes onto a fresh copy rather than onto src
        // itself.
        canvas.drawBitmap(src, 0, 0, null);
        String mobile = this.mobile;
        // Only mobile is checked; name and deg are read with no null check, so the bind must have
        // set them.
        if (mobile != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));
            paint.setTextSize(70f);
            paint.setStyle(Paint.Style.FILL);
            // A shadow of radius 1 offset 1, 1 in the same color thickens each glyph slightly
            // toward the lower right.
            paint.setShadowLayer(1, 1, 1, Color.parseColor(color));
            Rect rectTitle = new Rect();
            paint.getTextBounds(mobile, 0, mobile.length(), rectTitle);
            // The number's baseline starts 800 px left of the right edge and 40 px above the
            // bottom: on a 1080 by 1080 image x is 280 and y is 1040; an image narrower than 800
            // px gives a negative x.
            int x = (dest.getWidth() - 800);
            int y = (dest.getHeight() - 40);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf"));
            canvas.drawText(mobile, x, y, paint); ///(Text,x-coordinate,y-coordinate)

            paint.setColor(Color.parseColor(color));
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf");
            paint.setTypeface(typeface1);
            // The same paint is reused, so the shadow set above also applies to the name and
            // designation.
            paint.setTextSize(40f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(name, 0, name.length(), rectTitle);
            // The name is centred at the fixed point 970, 1025 whatever the image size; on a
            // 1080-wide image its centre is 110 px from the right edge.
            canvas.drawText(name, 970, 1025, paint);
            paint.setTypeface(typeface1);
            paint.setTextAlign(Paint.Align.CENTER);
            // deg includes its brackets: a 28-letter designation gives len 30 and lands at x 945.
            // A len of exactly 35 passes none of the first three tests and takes the last branch,
            // size 30 at x 970.
            int len = deg.length();

            // longer designations are drawn smaller and further left
            if (len > 35) {
                paint.setTextSize(29f);
                canvas.drawText(deg, 900, 1080, paint);
            } else if (len >= 30 && len < 35) {
                paint.setTextSize(30f);
                canvas.drawText(deg, 945, 1080, paint);
            } else if (len >= 27 && len < 30) {
                paint.setTextSize(30f);
                canvas.drawText(deg, 940, 1080, paint);
            } else {
                paint.setTextSize(30f);
                canvas.drawText(deg, 970, 1080, paint);
            }
        }
        return dest;
    }

    /**
     * Same layout as ProcessingBitmap2, but the picture comes from decoding source1 through the
     * content resolver, and the number sits 50 px above the bottom instead of 40.
     */
    private Bitmap ProcessingBitmap(Bitmap src) {
        Bitmap dest = null;
        try {
            Bitmap source = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(source1));

            Bitmap.Config config = source.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);

            Canvas canvas = new Canvas(dest);

            canvas.drawBitmap(source, 0, 0, null);

            String mobile = this.mobile;

            // With mobile null the result is a plain copy of the decoded source.
            if (mobile != null) {

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor(color));
                paint.setTextSize(70f);
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(1, 1, 1, Color.parseColor(color));

                Rect rectTitle = new Rect();
                paint.getTextBounds(mobile, 0, mobile.length(), rectTitle);
                int x = (dest.getWidth() - 800);
                // Ten pixels higher than the ProcessingBitmap2 baseline: for a 1080-high image y
                // is 1030.
                int y = (dest.getHeight() - 50);
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf"));
                canvas.drawText(mobile, x, y, paint); ///(Text,x-coordinate,y-coordinate)

                paint.setColor(Color.parseColor(color));
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf"));
                paint.setTextSize(40f);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.getTextBounds(name, 0, name.length(), rectTitle);
                canvas.drawText(name, 970, 1025, paint);

                // The same designation branches, sizes and positions as ProcessingBitmap2.
                int len = deg.length();

                if (len > 35) {
                    paint.setTextSize(29f);
                    canvas.drawText(deg, 900, 1080, paint);
                } else if (len >= 30 && len < 35) {
                    paint.setTextSize(30f);
                    canvas.drawText(deg, 945, 1080, paint);
                } else if (len >= 27 && len < 30) {
                    paint.setTextSize(30f);
                    canvas.drawText(deg, 940, 1080, paint);
                } else {
                    paint.setTextSize(30f);
                    canvas.drawText(deg, 970, 1080, paint);
                }
            }


        } catch (FileNotFoundException e) {
            // When source1 cannot be opened, dest stays null and that null is what the method
            // returns.
            e.printStackTrace();
        }

        return dest;
    }


    /**
     * Low-size photo layer: returns an image the size of src that is empty except for the profile
     * photo, scaled to 220 by 210 with its top-left at 535, 435; on an 800 by 800 image it covers
     * x 535 to 755 and y 435 to 645.
     */
    public Bitmap overlayBitmapToCenterLow(Bitmap src) throws IOException {

        final File directory = new File(context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile");
        final File profile = new File(directory, "My_profile.jpg");
        // A missing files/profile/My_profile.jpg leaves fis1 null, and the testing.jpeg asset
        // stands in for the photo.
        FileInputStream fis1 = profile.exists() ? new FileInputStream(profile) : null;


        Bitmap bitmap1 = null;
        // src supplies only the width, height and config; its pixels are never drawn here.
        Bitmap.Config config = src.getConfig();

        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        // A freshly created bitmap has all pixels zero, which is fully transparent in ARGB_8888.
        bitmap1 = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);

        if (fis1 != null) {
            Bitmap bmp1 = BitmapFactory.decodeStream(fis1);

            // createScaledBitmap stretches to exactly 220 by 210, so the photo's aspect ratio is
            // not kept.
            Bitmap contentBitmap1 = getResizedBitmapContent(bmp1, 220, 210);
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            int width2 = contentBitmap1.getWidth();
            int height2 = contentBitmap1.getHeight();

            // A second empty bitmap of the same size gets bitmap1 drawn on it; because bitmap1 is
            // empty, only the photo is visible in the result.
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            canvas.drawBitmap(contentBitmap1, 535, 435, null);
            return overlayBitmap;
        } else {
            // AssetManager.open throws IOException when testing.jpeg is absent from assets, and
            // that exception goes to the caller.
            InputStream is1 = context.getAssets().open("testing.jpeg");
            Bitmap bitmap = BitmapFactory.decodeStream(is1);
            Bitmap contentBitmap = getResizedBitmapContent(bitmap, 220, 210);
            int width = bitmap1.getWidth();
            int height1 = bitmap1.getHeight();
            int width2 = contentBitmap.getWidth();
            int height2 = contentBitmap.getHeight();
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height1, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            canvas.drawBitmap(contentBitmap, 535, 435, null);
            return overlayBitmap;

        }

    }

    /**
     * Low-size text layer for the 800 by 800 cards: number at 50 px, name at 25 px, designation at
     * 19 or 20 px, each drawn twice at the same point.
     */
    private Bitmap ProcessingBitmapLow(Bitmap src) {
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);

        Canvas canvas = new Canvas(dest);

        canvas.drawBitmap(src, 0, 0, null);

        // With mobile null the result is only the copy of src, with no text on it.
        String mobile2 = this.mobile;

        if (mobile2 != null) {
            Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint4.setColor(Color.parseColor(color));
            paint4.setTextSize(50f);
            paint4.setStyle(Paint.Style.FILL);
            paint4.setShadowLayer(1, 1, 1, Color.parseColor(color));

            Rect rectTitle = new Rect();
            paint4.getTextBounds(mobile2, 0, mobile2.length(), rectTitle);
            // On an 800 by 800 image the number starts at x 255 on baseline y 770.
            int x = (dest.getWidth() - 545);
            int y = (dest.getHeight() - 30);

            paint4.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/alfa_slab_one.ttf"));


            canvas.drawText(mobile2, x, y, paint4); ///(mobile2,x-coordinate,y-coordinate)
            // Drawing the same text twice at one spot blends its anti-aliased edge pixels twice,
            // so the glyphs look heavier than after one pass.
            canvas.drawText(mobile2, x, y, paint4);

            paint4.setColor(Color.parseColor(color));
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "font/ubuntu_light.ttf");
            paint4.setTypeface(typeface1);
            paint4.setTextSize(25f);

            paint4.setTextAlign(Paint.Align.CENTER);
            paint4.getTextBounds(name, 0, name.length(), rectTitle);

            // The name is centred at 655, 682; on an 800-wide image that is 145 px from the right
            // edge.
            canvas.drawText(name, 655, 682, paint4);
            paint4.setColor(Color.parseColor(color));
            canvas.drawText(name, 655, 682, paint4);

            paint4.setTypeface(typeface1);
            paint4.setTextAlign(Paint.Align.CENTER);

            // The same length thresholds as the full-size layer, mapped to x 600, 645, 640 or 655
            // on baseline 715; a len of 35 again takes the last branch at x 655.
            int len = deg.length();

            if (len > 35) {
                paint4.setTextSize(19f);
                canvas.drawText(deg, 600, 715, paint4);
                canvas.drawText(deg, 600, 715, paint4);
            } else if (len >= 30 && len < 35) {
                paint4.setTextSize(20f);
                canvas.drawText(deg, 645, 715, paint4);
                canvas.drawText(deg, 645, 715, paint4);
            } else if (len >= 27 && len < 30) {
                paint4.setTextSize(20f);
                canvas.drawText(deg, 640, 715, paint4);
                canvas.drawText(deg, 640, 715, paint4);
            } else {
                paint4.setTextSize(20f);
                canvas.drawText(deg, 655, 715, paint4);
                canvas.drawText(deg, 655, 715, paint4);
            }
        }

        return dest;
    }

    /**
     * Draws bitmap at full size, then overlayBitmap centred on it: the offsets are half the size
     * difference, so a 600 by 400 overlay on 800 by 800 lands at 100, 200. The result has bitmap's
     * size and config, and a larger overlay is clipped at the edges.
     */
    public static Bitmap overlayBitmapToCenter1Low(Bitmap bitmap, Bitmap overlayBitmap) {
        int bitmap1Width = bitmap.getWidth();
        int bitmap1Height = bitmap.getHeight();
        int bitmap2Width = overlayBitmap.getWidth();
        int bitmap2Height = overlayBitmap.getHeight();

        Bitmap overlayBitmap1 = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap.getConfig());
        Canvas canvas = new Canvas(overlayBitmap1);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        // For overlays of the same size as the base, as every call in this class passes, both
        // offsets work out to 0 and the layers line up pixel for pixel.
        canvas.drawBitmap(overlayBitmap, (float) (bitmap1Width * 0.5 - bitmap2Width * 0.5), (float) (bitmap1Height * 0.5 - bitmap2Height * 0.5), null);
        return overlayBitmap1;
    }


    /**
     * Full-size photo layer: like overlayBitmapToCenterLow, but with the photo scaled to 320 by
     * 310 and its top-left at 800, 660; on a 1200 by 1200 image it covers x 800 to 1120 and y 660
     * to 970.
     */
    public Bitmap overlayBitmapToCenter2(Bitmap src) throws IOException {
        final File directory = new File(context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile");
        final File profile = new File(directory, "My_profile.jpg");
        // The stream is opened only when the file exists; an existing file that cannot be read
        // still throws FileNotFoundException, which reaches the caller as an IOException.
        FileInputStream fis1 = profile.exists() ? new FileInputStream(profile) : null;
        Bitmap bitmap1 = null;
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        bitmap1 = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);

        // The stored profile photo takes priority; the asset is only used without it.
        if (fis1 != null) {
            Bitmap bmp = null;
            bmp = BitmapFactory.decodeStream(fis1);
            Bitmap contentBitmap = getResizedBitmapContent(bmp, 320, 310);
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            int width2 = contentBitmap.getWidth();
            int height2 = contentBitmap.getHeight();
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            // Fixed offsets, not centred: the photo sits at the same pixel position whatever the
            // card's size.
            canvas.drawBitmap(contentBitmap, 800, 660, null);

            return overlayBitmap;
        } else {
            InputStream is1 = context.getAssets().open("testing.jpeg");
            Bitmap bitmap = BitmapFactory.decodeStream(is1);
            Bitmap contentBitmap = getResizedBitmapContent(bitmap, 320, 310);

            int width = bitmap1.getWidth();
            int height1 = bitmap1.getHeight();
            int width2 = contentBitmap.getWidth();
            int height2 = contentBitmap.getHeight();
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height1, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            canvas.drawBitmap(contentBitmap, 800, 660, null);
            return overlayBitmap;
        }

    }

    /**
     * Same as overlayBitmapToCenter2, except the size comes from decoding the image at source1, so
     * source1 must point to something readable; an unreadable Uri throws FileNotFoundException to
     * the caller.
     */
    public Bitmap overlayBitmapToCenter() throws IOException {

        final File directory = new File(context.getApplicationContext().getFilesDir().getAbsoluteFile() + File.separator + "profile");
        final File profile = new File(directory, "My_profile.jpg");
        FileInputStream fis1 = profile.exists() ? new FileInputStream(profile) : null;

        // The whole image is decoded just to learn its width, height and config; its pixels are
        // not drawn here.
        Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(source1));

        Bitmap bitmap1 = null;
        Bitmap.Config config = bitmap.getConfig();

        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        // The base is an empty bitmap of source1's size; ProcessingBitmap later supplies the
        // visible picture, which overlayBitmapToCenter1 lays over this layer.
        bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);


        // A stored profile photo is used when present; otherwise the testing.jpeg asset is used.
        if (fis1 != null) {
            Bitmap bmp = null;
            bmp = BitmapFactory.decodeStream(fis1);
            Bitmap contentBitmap = getResizedBitmapContent(bmp, 320, 310);
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            int width2 = contentBitmap.getWidth();
            int height2 = contentBitmap.getHeight();
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            canvas.drawBitmap(contentBitmap, 800, 660, null);

            return overlayBitmap;
        } else {
            InputStream is1 = context.getAssets().open("testing.jpeg");
            Bitmap bitmap2 = BitmapFactory.decodeStream(is1);

            Bitmap contentBitmap = getResizedBitmapContent(bitmap2, 320, 310);

            int width = bitmap1.getWidth();
            int height1 = bitmap1.getHeight();
            int width2 = contentBitmap.getWidth();
            int height2 = contentBitmap.getHeight();
            Bitmap overlayBitmap = Bitmap.createBitmap(width, height1, bitmap1.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap1, new Matrix(), null);
            canvas.drawBitmap(contentBitmap, 800, 660, null);

            return overlayBitmap;

        }
    }

    /**
     * Scales to exactly newWidth by newHeight regardless of the source shape, with filtering on
     * for smoother results.
     */
    public Bitmap getResizedBitmapContent(Bitmap bm, int newWidth, int newHeight) {
        // createScaledBitmap returns bm itself when it already has the requested size, so the
        // result may be the same object as the input.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        return resizedBitmap;
    }


    /**
     * Same as the Low variant: bitmap is the base and overlayBitmap is centred on top. Every call
     * in this class passes the photo layer as base and the same-sized text layer on top, so the
     * offset is 0, 0.
     */
    public static Bitmap overlayBitmapToCenter1(Bitmap bitmap, Bitmap overlayBitmap) {
        int bitmap1Width = bitmap.getWidth();
        int bitmap1Height = bitmap.getHeight();
        int bitmap2Width = overlayBitmap.getWidth();
        int bitmap2Height = overlayBitmap.getHeight();
        Bitmap overlayBitmap1 = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap.getConfig());
        Canvas canvas = new Canvas(overlayBitmap1);
        // The base is drawn with an identity Matrix, that is at 0, 0 with no scaling.
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlayBitmap, (float) (bitmap1Width * 0.5 - bitmap2Width * 0.5), (float) (bitmap1Height * 0.5 - bitmap2Height * 0.5), null);
        return overlayBitmap1;
    }


    /**
     * Writes bitmap as PNG to the shared cache file and shares it through shareImageUri; returns
     * the content Uri, or null when writing failed, in which case nothing is shared.
     */
    private Uri saveImage(Bitmap bitmap) {
        File mediaFile = new File(context.getCacheDir(), "MyDigiCard");
        Uri uri = null;
        try {
            mediaFile.mkdirs();
            File mFile = new File(mediaFile, "shared_image.png");
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // uri is assigned before sharing, so it is returned even when the share itself fails.
            uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
            shareImageUri(uri);
        } catch (IOException e) {
        }
        // The empty catch leaves failures silent; callers can tell only by the null return.
        return uri;
    }

    /**
     * ACTION_SEND with no target package, so the system resolves the receiver or asks the user to
     * choose; the content Uri goes in EXTRA_STREAM.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setType("image/png");
        // NEW_TASK is added because context may not be an Activity.
        context.startActivity(intent);
    }

    /**
     * Writes the same shared cache PNG as saveImage and opens it for viewing through OpenImageUri;
     * returns the Uri, or null when writing failed.
     */
    private Uri saveToSD(Bitmap bitmap) {
        File mediaFile = new File(context.getCacheDir(), "MyDigiCard");
        Uri uri = null;
        try {
            mediaFile.mkdirs();
            File mFile = new File(mediaFile, "shared_image.png");
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
            OpenImageUri(uri);
        } catch (IOException e) {
        }
        return uri;
    }

    /**
     * ACTION_VIEW opens the intent's data, which setDataAndType sets to the Uri, and
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read it.
     */
    private void OpenImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setDataAndType sets data and type together; a separate setType would clear the data.
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }

    /**
     * Sends an image Uri to one named package. A package that cannot take the intent raises
     * ActivityNotFoundException, which is caught and ignored, so the call then does nothing
     * visible.
     */
    private void shareonwa(Uri myuri, String waPackageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage(waPackageName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        // setFlags here replaces no earlier flags because it is the first flag call on this new
        // intent; the later addFlags keep CLEAR_TOP and the read grant.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_STREAM, myuri);
        // This second setType replaces the earlier text/plain, so the intent goes out as
        // image/jpeg.
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The empty catch only covers ActivityNotFoundException; other errors from startActivity
        // propagate.
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
        }
    }


    /**
     * Builds a PDF with iText: the card in a one-column table above a pink row of call and
     * messaging links. The file is written under a timestamp name, renamed to mypdf.pdf and
     * opened.
     */
    public void createPdf(Bitmap bitmap1) throws DocumentException, IOException {
        try {

            // Environment.getExternalStorageDirectory is the shared storage root, outside the
            // app's own folders.
            this.pdfFolder = new File(Environment.getExternalStorageDirectory(), "MyDigi");
            if (!this.pdfFolder.exists()) {
                this.pdfFolder.mkdirs();
                Log.i("MainActivity", "Folder successfully created");

            }

            Date date = new Date();
            // The timestamp has one-second resolution, so two runs within the same second get the
            // same name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format( date);

            // Written first under the timestamp name; the rename after close moves it to the fixed
            // name.
            this.myPDF = new File(pdfFolder + "/" + timeStamp + ".pdf");
            OutputStream output = new FileOutputStream(this.myPDF);
            Document document;
            if (this.isPortrait) {
                // Margins are 50 points on every side; A4 is 595 by 842 points, and rotated it is
                // 842 by 595.
                document = new Document(PageSize.A4, 50.0F, 50.0F, 50.0F, 50.0F);
            } else {
                document = new Document(PageSize.A4.rotate(), 50.0F, 50.0F, 50.0F, 50.0F);
            }


            // PdfWriter ties the document to the output stream; the document must be opened before
            // content is added.
            PdfWriter writer = PdfWriter.getInstance(document, output);
            // The art box is page metadata describing the content area; it does not move anything
            // that is drawn.
            Rectangle rc = new Rectangle(30f, 30f, 550f, 800f);
            writer.setBoxSize("art", rc);
            document.open();
            Bitmap e;
            //From here down is to add image to page
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            long start = System.currentTimeMillis();
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            long end = System.currentTimeMillis();
            Log.e("MainActivity", "compressed image into stream: " + (end - start));

            // The card's compressed JPEG bytes become an iText Image; each compress is timed and
            // the milliseconds are logged.
            Image documentimg = Image.getInstance(stream.toByteArray());
            if (this.isPortrait) {
                // scaleToFit keeps the aspect ratio: a 1080 by 1080 card becomes 595 by 595 points
                // on a portrait page, then the absolute position centres it.
                documentimg.scaleToFit(PageSize.A4);
                documentimg.setAbsolutePosition((PageSize.A4.getWidth() - documentimg.getScaledWidth()) / 2, (PageSize.A4.getHeight() - documentimg.getScaledHeight()) / 2);
            } else {
                documentimg.scaleToFit(PageSize.A4.rotate());
                documentimg.setAbsolutePosition((PageSize.A4.rotate().getWidth() - documentimg.getScaledWidth()) / 2, (PageSize.A4.rotate().getHeight() - documentimg.getScaledHeight()) / 2);
            }
            // The phone and messaging drawables are turned into PNG bytes for the two icon cells.
            e = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone);
            stream = new ByteArrayOutputStream();
            start = System.currentTimeMillis();
            e.compress(Bitmap.CompressFormat.PNG, 100, stream);
            end = System.currentTimeMillis();
            Log.e("MainActivity", "compressed image into stream: " + (end - start));

            Image image1 = Image.getInstance(stream.toByteArray());
            e = BitmapFactory.decodeResource(context.getResources(), R.drawable.whatsapp);
            stream = new ByteArrayOutputStream();
            start = System.currentTimeMillis();
            e.compress(Bitmap.CompressFormat.PNG, 100, stream);
            end = System.currentTimeMillis();
            Log.e("MainActivity", "compressed image into stream: " + (end - start));

            Image image2 = Image.getInstance(stream.toByteArray());

            Font fonta = FontFactory.getFont("Times-Bold", 18.0F, BaseColor.BLACK);
            Paragraph p3 = new Paragraph();
            Anchor anchor3 = new Anchor("Call Now", fonta);
            // The Call Now link is tel: followed by the stored number.
            anchor3.setReference("tel:" + mobile);
            p3.add(anchor3);

            Paragraph p2 = new Paragraph();
            Anchor anchor4 = new Anchor("WhatsApp NowWath", fonta);
            // The messaging link puts the stored number after a fixed prefix.
            anchor4.setReference("https://api.whatsapp.com/send?phone=+91" + mobile);
            p2.add(anchor4);

            PdfPTable table1 = new PdfPTable(4);
            // Column weights 5:10:5:10 give each icon column one sixth and each link column one
            // third of the row width.
            float[] cl1 = {5, 10, 5, 10};
            table1.setWidths(cl1);
            table1.setWidthPercentage(100);

            // All four cells share the pink background and have no borders, so they read as one
            // band.
            PdfPCell cell1 = new PdfPCell(image1);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(10);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setVerticalAlignment(Element.ALIGN_CENTER);
            cell1.setBackgroundColor(BaseColor.PINK);
            table1.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(p3);
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell2.setPadding(15);
            cell2.setVerticalAlignment(Element.ALIGN_CENTER);
            cell2.setBackgroundColor(BaseColor.PINK);

            table1.addCell(cell2);

            PdfPCell cell3 = new PdfPCell(image2);
            cell3.setBorder(Rectangle.NO_BORDER);
            cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell3.setPadding(10);
            cell3.setVerticalAlignment(Element.ALIGN_CENTER);
            cell3.setBackgroundColor(BaseColor.PINK);
            table1.addCell(cell3);

            PdfPCell cell4 = new PdfPCell(p2);
            cell4.setBorder(Rectangle.NO_BORDER);
            cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell4.setPadding(15);
            cell4.setVerticalAlignment(Element.ALIGN_CENTER);
            cell4.setBackgroundColor(BaseColor.PINK);
            table1.addCell(cell4);

            // One-column outer table: the card in the first row, the contact band in the second.
            PdfPTable table = new PdfPTable(1);
            float a4_width = PageSize.A4.getWidth();
            table.setTotalWidth(a4_width);
            table.setLockedWidth(true);
            // Passing true fits the image to the cell's width.
            PdfPCell imageCell = new PdfPCell(documentimg, true);
            PdfPCell tableCell = new PdfPCell(table1);
            tableCell.setBorder(Rectangle.NO_BORDER);
            // The contact band is fixed at 55 points high.
            tableCell.setFixedHeight(55);
            tableCell.setVerticalAlignment(Element.ALIGN_CENTER);
            table.addCell(imageCell);
            table.addCell(tableCell);

            // Adding the image and the contact row to the document.
            document.add(table);

            // Closing the document finishes the PDF, and the writer also closes the output stream.
            document.close();

            File newFile = new File(pdfFolder + "/" + "mypdf" + ".pdf");
            // Moving to the fixed name means each run replaces the previous mypdf.pdf, and the
            // timestamp name only lasts until this rename.
            myPDF.renameTo(newFile);
            myPDF=newFile;
            openGeneratedPdf(newFile);

            String msg = "Store In MY Digi Card";
            Toasty.normal(context, msg, Toast.LENGTH_LONG).show();
            Log.w("MainActivity", "myPDF renamed to: " + this.myPDF.toString());
        } catch (DocumentException e) {
            e.printStackTrace();

            // Deletes the file myPDF points at, so a partly written timestamp file is removed on
            // failure.
            this.myPDF.delete();
        } catch (IOException e) {
            e.printStackTrace();
            this.myPDF.delete();
        }
    }


    /**
     * Opens an existing PDF through a chooser using a FileProvider Uri; if the file does not exist
     * nothing happens.
     */
    private void openGeneratedPdf(File file) {
        if (file.exists()) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            try {
                Uri path = FileProvider.getUriForFile(context, "com.belroren.fileprovider", file);
                // Each setFlags below replaces the CLEAR_TASK added just before it, so both
                // intents end up with CLEAR_TOP, the read grant and NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(path, "application/pdf");

                Intent intent1 = Intent.createChooser(intent, "Choose an application to open with:");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } catch (final ActivityNotFoundException e) {
                // Reached when no installed app can view PDFs: the user gets a toast and the trace
                // is logged.
                Toast.makeText(context, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                Log.v("noo app","noo");
                e.printStackTrace();
            }
        }
    }

 /**
  * Views a PDF Uri in a new task; when no viewer exists, the exception is ignored.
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
     * Saves a downloaded bitmap as PNG to files/chacheimage/chacheimage, points source1 at it and
     * runs profile() right away, which composes the card and renders it as PDF through holde.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap1) throws IOException {

//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            // mkdir creates only the last folder level, which is enough because getFilesDir
            // creates the files folder when needed.
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        // Runs on the caller's thread; from DownloadTask that is the main thread, after the
        // download.
        profile();
        return savedImageURI;
    }

    /**
     * Composes the card from source1 with the full-size helpers and hands it, with the remembered
     * holder, to createHtmlToPdf.
     */
    private void profile() {

        Bitmap background = null;
        Bitmap bitmap5;

        try {
            background = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap5 = ProcessingBitmap(background);
       final  Bitmap result1 = overlayBitmapToCenter1(background, bitmap5);
        // holde is only set by the PDF tap's URL branch, so that tap must have happened before
        // this runs.
        createHtmlToPdf(holde,result1);

    }

    /**
     * Returns a URL for any string URLUtil.isValidUrl accepts and a URL for a fixed placeholder
     * image otherwise; null comes back only if the URL constructor rejects a string that passed
     * the check.
     */
    protected URL stringToURL(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Downloads and decodes an image on a background thread, then on the main thread saves it
     * through saveImageToInternalStorage, which goes on to profile().
     */
    public class DownloadTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            // Only the first URL is read, so the task is meant to be started with exactly one.
            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                // decodeStream reads the whole response; a body that is not an image yields null
                // rather than an exception.
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // disconnect runs on every path, including after the bitmap has been returned.
                connection.disconnect();
            }
            return null;
        }

        /**
         * onPostExecute runs on the main thread, so the save, compose and PDF steps after it run
         * there too.
         */
        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    // A null bitmap skips the save, so a failed download leads to nothing further.
                    photo = saveImageToInternalStorage(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Same download as DownloadTask, but the result goes to saveImageToInternalStorage_edit and
     * then profile_edit; this is the task the edit tap starts for URL-only content.
     */
    public class DownloadTask_edit extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    photo = saveImageToInternalStorage_edit(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Same save, to the same files/chacheimage/chacheimage path as the other variants, followed by
     * profile_edit.
     */
    protected Uri saveImageToInternalStorage_edit(Bitmap bitmap1) throws IOException {

//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_edit();
        return savedImageURI;
    }

    /**
     * Composes the card from source1, stores it in ImageEditorEdit.processedBitmap2 and opens
     * ImageEditLayout with the name and number.
     */
    private void profile_edit() {

        // If reading source1 fails, background stays null and the trace is printed.
        Bitmap background = null;
        Bitmap bitmap5;

        try {
            background = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap5 = ProcessingBitmap(background);
        ImageEditorEdit.processedBitmap2 = overlayBitmapToCenter1(background, bitmap5);

        // The watermark joins name and number with a colon and sits at relative position 0.08,
        // 0.30, in white at alpha 160 of 255 with a dark gray shadow, rotated by -32 degrees.
        WatermarkText watermarkText = new WatermarkText(name + " : " + mobile).setPositionX(0.08).setPositionY(0.30).setTextColor(Color.WHITE).setTextShadow(0.2f, 4, 4, Color.DKGRAY).setTextAlpha(160).setRotation(-32).setTextFont(R.font.ubuntu_bold).setTextSize(20);

        // WatermarkBuilder draws onto its own output image; ImageEditorEdit.processedBitmap2 keeps
        // the card without the watermark.
        Bitmap watermarkBitmap = WatermarkBuilder.create(context, ImageEditorEdit.processedBitmap2)
                .loadWatermarkText(watermarkText)
                .getWatermark()
                .getOutputImage();

        Intent intent;
        // Both branches build the same ImageEditLayout intent, so idC does not change the
        // destination.
        if (idC.equals("509")) {
            intent = new Intent(context, ImageEditLayout.class);

        } else {
            intent = new Intent(context, ImageEditLayout.class);

        }

        intent.putExtra("number", mobile);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same rule as stringToURL: accepted strings become URLs, anything else becomes the fixed
     * placeholder address.
     */
    protected URL stringToURL_edit(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Download task whose result flows through saveImageToInternalStorage_whatsapp into
     * profile_whatsapp and a send to one fixed package.
     */
    public class DownloadTask_whhatsapp extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    photo = saveImageToInternalStorage_whatsapp(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Same save and source1 update as the other variants, then profile_whatsapp.
     */
    protected Uri saveImageToInternalStorage_whatsapp(Bitmap bitmap1) throws IOException {

//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_whatsapp();
        return savedImageURI;
    }

    /**
     * Composes from source1, adds the name-and-number watermark, writes the shared cache PNG and
     * sends it through shareonwa.
     */
    private void profile_whatsapp() {

        Bitmap background;
        Bitmap bitmap5;
        Bitmap result1;

        // All three compose steps sit inside the try, so any read failure sets result1 to null
        // instead of carrying on with a null background.
        try {
            background = overlayBitmapToCenter();
            bitmap5 = ProcessingBitmap(background);
            result1 = overlayBitmapToCenter1(background, bitmap5);
        } catch (IOException e) {
            e.printStackTrace();
            result1 = null;
        }

        // The watermark text is the shared name and number joined by a colon.
        String watermark = name + " : " + mobile ;
        WatermarkText watermarkText = new WatermarkText(watermark)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20);

        Bitmap watermarkBitmap = WatermarkBuilder.create(context, result1)
                .loadWatermarkText(watermarkText)
                .getWatermark()
                .getOutputImage();

        // Same shared cache file as every other share path, so each send replaces the previous
        // image.
        File mediaFile = new File(context.getCacheDir(), "MyDigiCard");


        try {
            mediaFile.mkdirs();

            File mFile = new File(mediaFile, "shared_image.png");
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
            shareonwa(uri,"com.whatsapp");

        } catch (IOException e) {
        }
    }


    /**
     * Same accept-or-placeholder rule as stringToURL.
     */
    protected URL stringToURL_whatsaapp(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same save, followed by profile_whatsappB.
     */
    protected Uri saveImageToInternalStorage_whatsappB(Bitmap bitmap1) throws IOException {

//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_whatsappB();
        return savedImageURI;
    }

    /**
     * Composes from source1 and sends to the business package without a watermark.
     */
    private void profile_whatsappB() {

        Bitmap background = null;
        Bitmap bitmap5;

        try {
            background = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If background is null because the read failed, that null reaches ProcessingBitmap
        // unchanged; ProcessingBitmap reads source1 itself.
        bitmap5 = ProcessingBitmap(background);
        Bitmap result1 = overlayBitmapToCenter1(background, bitmap5);

        File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

        try {
            mediaFile.mkdirs();
            File mFile = new File(mediaFile, "shared_image.png");
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            result1.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);
            shareonwa(uri,"com.whatsapp.w4b");
        } catch (IOException e) {
        }
    }

    /**
     * Same accept-or-placeholder rule as stringToURL.
     */
    protected URL stringToURL_whatsaappB(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Download task whose result goes through saveImageToInternalStorage_whatsappB into
     * profile_whatsappB.
     */
    public class DownloadTask_whhatsaBpD extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    photo = saveImageToInternalStorage_whatsappB(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Download task whose result goes through saveImageToInternalStorage_FB into profile_FB.
     */
    public class DownloadTask_Fb extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    photo = saveImageToInternalStorage_FB(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Same save and source1 update, then profile_FB.
     */
    protected Uri saveImageToInternalStorage_FB(Bitmap bitmap1) throws IOException {
//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_FB();
        return savedImageURI;
    }


    /**
     * Composes, adds the watermark and sends the PNG by ACTION_SEND straight to the package set
     * below, with a read grant on the Uri.
     */
    private void profile_FB() {

        Bitmap background = null;
        Bitmap bitmap5;

        try {
            background = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap5 = ProcessingBitmap(background);
        Bitmap result1= null;
        result1 = overlayBitmapToCenter1(background, bitmap5);

        // Same watermark text and styling as profile_whatsapp.
        String watermark = name + " : " + mobile;
        WatermarkText watermarkText = new WatermarkText(watermark)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20);

        Bitmap watermarkBitmap = WatermarkBuilder.create(context, result1)
                .loadWatermarkText(watermarkText)
                .getWatermark()
                .getOutputImage();

        File mediaFile = new File(context.getCacheDir(), "MyDigiCard");

        try {
            mediaFile.mkdirs();
            File mFile = new File(mediaFile, "shared_image.png");
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Uri uri = FileProvider.getUriForFile(context, "com.belroren.fileprovider", mFile);

            // The intent is built here like the row's direct-send button, with no REORDER_TO_FRONT
            // flag.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage("com.facebook.katana");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");

            context.startActivity(intent);

        } catch (IOException e) {
        }
    }

    /**
     * Same accept-or-placeholder rule as stringToURL.
     */
    protected URL stringToURL_Fb(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Download task whose result goes through saveImageToInternalStorage_share into profile_share.
     */
    public class DownloadTask_share extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            URL displayUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) displayUrl.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Uri photo = null;
            if (result != null) {

                try {
                    photo = saveImageToInternalStorage_share(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("------", photo.toString());


            }

        }
    }

    /**
     * Same save and source1 update, then profile_share.
     */
    protected Uri saveImageToInternalStorage_share(Bitmap bitmap1) throws IOException {

//         Create a file to save the image
        final File directory = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "chacheimage");
        if (!directory.exists()) {
            directory.mkdir();
        }
        final File chacheimage = new File(directory, "chacheimage");
        try {
            OutputStream stream = null;
            stream = new FileOutputStream(chacheimage);
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) // Catch the exception
        {
            e.printStackTrace();
        }
        savedImageURI = Uri.parse(chacheimage.getAbsolutePath());
        source1 = Uri.fromFile(new File(String.valueOf(savedImageURI)));
        profile_share();
        return savedImageURI;
    }


    /**
     * Composes, adds the watermark and passes the result to saveImage, which shares it with a
     * plain ACTION_SEND.
     */
    private void profile_share() {

        Bitmap background = null;
        Bitmap bitmap5;

        try {
            background = overlayBitmapToCenter();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap5 = ProcessingBitmap(background);
        Bitmap result1 =null;
        result1= overlayBitmapToCenter1(background, bitmap5);

        String watermark = name + " : " + mobile;

        WatermarkText watermarkText = new WatermarkText(watermark)
                .setPositionX(0.08)
                .setPositionY(0.30)
                .setTextColor(Color.WHITE)
                .setTextShadow(0.2f, 4, 4, Color.DKGRAY)
                .setTextAlpha(160)
                .setRotation(-32)
                .setTextFont(R.font.ubuntu_bold)
                .setTextSize(20);

        Bitmap watermarkBitmap = WatermarkBuilder.create(context, result1)
                .loadWatermarkText(watermarkText)
                .getWatermark()
                .getOutputImage();
        // saveImage writes the watermarked image to the shared cache file before sending it.
        saveImage(watermarkBitmap);

    }

    /**
     * Same accept-or-placeholder rule as stringToURL.
     */
    protected URL stringToURL_share(String urlString) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                URL url = new URL("https://i.picsum.photos/id/70/200/300.jpg");
                return url;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds an HTML page with the card as an inline base64 PNG over a two-cell row of call and
     * messaging links, and loads it into holder's WebView; printing happens in
     * WebViewClient.onPageFinished.
     */
    private void createHtmlToPdf(ViewHolder holder, Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG keeps the card lossless inside the page; quality 100 has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        // A data: URI keeps the card inside the HTML itself, and base64 makes it about a third
        // larger than the PNG bytes.
        String encodedImage = "data:image/png;base64," + Base64.encodeToString(imageBytes,
                Base64.DEFAULT);

        String htmlWholeDocument;

        htmlWholeDocument  =  "<html>\n" +
                "<head>\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "<table border=\"0\" width=\"100%\" height=\"400\" table-layout=\"auto\" border-spacing=\"0px\" style=\"border-spacing:0px;\">\n" +
                "    <tr>\n" +
                "        <td colspan=\"2\">\n" +
                "            <img  src=\""+encodedImage+"\" style=\"width:100%;\" />\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    <tr style=\"background:#ffafaf;\">\n" +
                "        <td style=\"padding:10px 60px;\">\n" +
                "            <a href=\"tel:"+mobile+"\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img  src=\"file:///android_res/drawable/phone.png\" style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Call Now</span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "<td  style=\"padding:10px 60px;\">\n" +
                "            <a href=\"https://api.whatsapp.com/send?phone=+91"+mobile+"\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img src=\"file:///android_res/drawable/whatsapp.png\"style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\">  Whatsapp Now </span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        // JavaScript is switched on for this row's WebView and stays on for later loads in it.
        holder.webview_layout.getSettings().setJavaScriptEnabled(true);
        // A new client is set on every call; its onPageFinished is what writes the PDF.
        holder.webview_layout.setWebViewClient(new WebViewClient());

        holder.webview_layout.loadDataWithBaseURL("file:///android_asset/", htmlWholeDocument, "text/html; charset=utf-8", "UTF-8", null);

    }

    // Prints the loaded page to a PDF once rendering has finished
    private class WebViewClient extends android.webkit.WebViewClient {
        public WebViewClient() {
            super();
        }

        /**
         * Returns the default decision, so links tapped in the page are handled the way WebView
         * normally handles them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Runs once the HTML has loaded: prepares the mydigipdf folder, clears it on the first run
         * only, and prints the WebView to a new PDF.
         */
        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            // getExternalFilesDir points into app-specific external storage, which needs no
            // storage permission and is removed when the app is uninstalled.
            final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mydigipdf");

            if(!file.exists()){
                file.mkdir();
            }

            // Clearing happens before printing, so the new PDF is never among the deleted files.
            delete(file.getPath());

            // Milliseconds in the name keep successive PDFs apart instead of replacing each other.
            long  timestamp = System.currentTimeMillis();

            // PdfView.printToPdf needs an Activity, hence the cast; on success the written file is
            // opened through openGeneratedPdf.
            PdfView.printToPdf((Activity)context, webview, file.getPath() + "/"+"mypdf"+timestamp+".pdf", new PdfView.Callback()
            {
                @Override
                public void success(String path) {

                     // openGeneratedPdf only acts when the file exists, so an unusable path does
                     // nothing.
                     openGeneratedPdf(new File(path));
                }

                @Override
                public void failure() {
                }
            });
        }
    }

    // Clears previously generated PDFs once, on the first run
    public void delete(String filePath) {
        // The flag is written before any file is deleted, so later calls skip the clean-up even if
        // this pass fails partway; apply updates the in-memory preferences at once.
        sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Any value other than "run", including a missing key, means the clean-up has not happened
        // yet.
        String s1 = sharedpreferences.getString("DeletePDf", "");
        if (!Objects.equals(s1, "run")) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("DeletePDf", "run");
            editor.apply();

            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mydigipdf");
            // isDirectory is false for a missing folder, so nothing is listed; that check also
            // keeps list() from returning null for the loop.
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                }
            }
        }
    }


     /**
      * Looks up each row's views once per holder; because every position has its own view type, a
      * holder stays with one position.
      */
     public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView content_imag;
         /**
          * The WebView each row keeps for rendering the HTML page that becomes the PDF.
          */
         WebView webview_layout;
        ImageView view_url;
        ImageView download_ic;
        ImageView share;
         ImageView iv_pdf;
        TextView name_txt,number_text;
        ImageView profile_image,iv_wa,iv_wb,iv_fb,ic_info;
        RelativeLayout drawable_layout;
        ImageView ic_edit,ic_water_check;
        ProgressBar progressBar3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content_imag = itemView.findViewById(R.id.content_imag);
            view_url = itemView.findViewById(R.id.view_url);
            download_ic = itemView.findViewById(R.id.download_ic);
            share = itemView.findViewById(R.id.share);
            iv_pdf=itemView.findViewById(R.id.iv_pdf);
            name_txt=itemView.findViewById(R.id.name_txt);
            number_text=itemView.findViewById(R.id.number_text);
            profile_image=itemView.findViewById(R.id.profile_image);
            iv_wa=itemView.findViewById(R.id.iv_wa);
            // iv_wb and iv_fb are bound to the ids ic_wb and ic_fb, so the field names and layout
            // ids differ.
            iv_wb=itemView.findViewById(R.id.ic_wb);
            iv_fb=itemView.findViewById(R.id.ic_fb);
            ic_info=itemView.findViewById(R.id.ic_info);
            drawable_layout=itemView.findViewById(R.id.drawable_layout);
            ic_edit=itemView.findViewById(R.id.ic_edit);
            ic_water_check=itemView.findViewById(R.id.ic_water_check);
            webview_layout=itemView.findViewById(R.id.webview_layout);
            progressBar3=itemView.findViewById(R.id.progressBar3);
            }
    }


}
