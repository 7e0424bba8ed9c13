/*
 * Shows the bitmap left in ImageEditorEdit.processedBitmap2 with a diagonal text watermark built
 * from the "name" and "number" intent extras, and lets the user recolour that watermark with a
 * colour seek bar or add text stickers through a dialog. Every re-render starts again from the
 * untouched source bitmap, and ColorCOde and alphaBarPosition1 keep the colour and alpha last
 * shown, so the share and PDF buttons can rebuild the same image. Each share button either
 * captures the sticker layer over the frame or re-renders the watermark, writes the result as a
 * PNG in the cache and hands a FileProvider URI to a send intent. The PDF button puts the image
 * and two link cells into an HTML page in a WebView, and the inner WebViewClient prints that page
 * to a PDF once it finishes loading, then opens it.
 */
package com.belroren.ImageEditLayout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.antonionicolaspina.textimageview.TextImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belroren.BroucharImageEditor.app.PhotoEditorApplication;
import com.belroren.BroucharImageEditor.colorpick.ColorPicker;
import com.belroren.BroucharImageEditor.colorpick.ColorPickerDialog;
import com.belroren.BroucharImageEditor.custom.StickerBtnAll;
import com.belroren.ImageEditor.ImageEditorEdit;
import com.belroren.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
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
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.webtopdf.PdfView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ImageEditLayout extends AppCompatActivity {

    /**
     * The frame whose drawing cache is handed to sticker_view.saveBitmap when stickers are
     * present, so the export shows what is on screen.
     */
    private FrameLayout im1;
    ImageView imageView, share, iv_pdf, iv_wa, ic_wb, ic_fb;
    LinearLayout llwa, llwb, llfb;
    /**
     * Source bitmap taken from ImageEditorEdit.processedBitmap2 in onCreate; every watermark
     * render draws onto a fresh copy of it, so recolouring replaces the old watermark instead of
     * stacking a new one on top.
     */
    Bitmap bmp;
    ImageView imgText, test_image;
    private ColorSeekBar mColorSeekBar;
    private static final String TAG = "ColorSeekBar";
    /**
     * Set by createPdf to the timestamped output file, then to the renamed file; on a PDF library
     * or IO failure it is the file that gets deleted.
     */
    public File myPDF;
    File pdfFolder;
    /**
     * Chooses portrait A4 or rotated A4 for both the page and the image fit in createPdf; it
     * starts as true.
     */
    private boolean isPortrait = true;
    TextView im_move_zoom_rotate;
    Button text_color;
    TextImageView text_on_image;
    WebView webview_layout;
    /**
     * Filled from the "number" and "name" extras in onCreate and read by ProcessingBitma, the
     * on-screen label and both PDF paths, so they must be present before the first render.
     */
    String mobile, name;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Gesture state for the NONE, DRAG and ZOOM values above, starting at NONE.
     */
    private int mode = NONE;
    private float oldDist = 1f;
    float scalediff;
    /**
     * Static, so it points at the sticker view of whichever instance ran onCreate most recently;
     * onCreate reassigns it and hides it until a text sticker is made.
     */
    public static StickerBtnAll sticker_view;
    private RelativeLayout mainFrame;
    private GridView gridView;
    private float d = 0f;
    private float newRot = 0f;
    /**
     * Text view built by the dialog's OK button; it is added invisibly to mainFrame so it gets
     * laid out, then its drawing cache becomes the sticker bitmap.
     */
    private TextView txtHidden;
    private TextInputEditText et_view;
    private LinearLayout mRootLayout;
    Spinner mSpinner_text_style;
    ImageButton mIbtn_color_text;
    /**
     * Alpha used for the watermark paint; it starts at 60, which matches the minimum alpha set on
     * the seek bar in onCreate, and is replaced by every colour change.
     */
    Integer alphaBarPosition1 = 60;
    /**
     * Stored by showColorPickerDialogDemo; the dialog's OK button calls the listener passed in
     * directly.
     */
    private ColorPickerDialog.OnColorSelectedListener onColorSelectedListener;
    ColorPicker colorpickerView;
    /**
     * Hex colour ("#RRGGBB") of the watermark last rendered; set inside the Glide callbacks, so it
     * is only filled once the first load has finished.
     */
    String ColorCOde;
    int DefaultColor;

    /**
     * Asset font file names; a spinner position indexes this array both for the preview rows in
     * TextAdapter and for the typeface of a new text sticker, so the spinner and this array must
     * keep the same order and count.
     */
    String[] style = {
            "font1.otf",
            "font2.ttf",
            "font3.ttf",
            "font4.ttf",
            "font6.ttf",
            "font7.ttf",
            "font8.ttf",
            "font9.TTF",
            "font10.TTF",

            "font11.ttf",
            "font12.ttf"};
    /**
     * Both flags are reset to false each time the text dialog opens.
     */
    private boolean isSttickerVisible = false;
    private boolean isOverlayVisible = false;
    /**
     * Holds the chosen font position and text colour between the dialog widgets; a new instance is
     * made in onCreate and again each time the dialog opens.
     */
    PhotoEditorApplication photoEditorApplication;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file where delete() records that its one-time cleanup has run.
     */
    public static final String mypreference = "delete_pdf";

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {

        int id = menu.getItemId();
        // The close item removes every sticker and hides the sticker layer; any other item goes to
        // the superclass.
        if (id == R.id.action_close) {
            sticker_view.clearAll();
            sticker_view.setVisibility(View.GONE);

            return true;
        }

        return super.onOptionsItemSelected(menu);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_close item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_layout);
        getSupportActionBar().hide();
        im1 = findViewById(R.id.frame);
        imageView = findViewById(R.id.main_img);
        share = findViewById(R.id.share);
        iv_pdf = findViewById(R.id.iv_pdf);
        iv_wa = findViewById(R.id.iv_wa);
        ic_wb = findViewById(R.id.ic_wb);
        ic_fb = findViewById(R.id.ic_fb);
        llwa = findViewById(R.id.llwa);
        llwb = findViewById(R.id.llwb);
        llfb = findViewById(R.id.llfb);
        imgText = findViewById(R.id.imgText);
        test_image = findViewById(R.id.test_image);
        webview_layout = findViewById(R.id.webview_layout);
        mRootLayout = findViewById(R.id.mRootLayout);
        sticker_view = findViewById(R.id.sticker_view);
        // The sticker layer and the grid start hidden; the sticker layer is shown only once the
        // first text sticker has been built.
        sticker_view.setVisibility(View.GONE);
        gridView = findViewById(R.id.gridView);
        gridView.setVisibility(View.GONE);
        mainFrame = findViewById(R.id.frameContainer);


        // This image acts as a back button and simply ends the activity.
        test_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain-text send intent is only used to ask which installed activities accept shares;
        // the list decides which share rows become visible.
        Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
        targetShareIntent.setType("text/plain");
        //query all activities that can receive text
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(targetShareIntent, 0);
        //check if any activity was found
        if (activities != null && !activities.isEmpty()) {
            for (ResolveInfo info : activities) {

                ActivityInfo app = info.activityInfo;

                // Only these three package names are handled; a package that lists several
                // matching activities just sets the same row and icon again, and rows for packages
                // not found keep the visibility the layout gives them.
                if (app.packageName.equals("com.whatsapp")
                        || app.packageName.equals("com.whatsapp.w4b")
                        || app.packageName.equals("com.facebook.katana")) {
                    // The lookup error is caught inside the loop, so a package whose icon cannot
                    // be read does not stop the remaining activities from being checked.
                    try {
                        if (app.packageName.equals("com.whatsapp")) {
                            Drawable icon = getPackageManager().getApplicationIcon("com.whatsapp");
                            if (icon == null) {
                                iv_wa.setVisibility(View.GONE);
                                llwa.setVisibility(View.GONE);
                            } else {
                                llwa.setVisibility(View.VISIBLE);
                                iv_wa.setVisibility(View.VISIBLE);
                                iv_wa.setImageDrawable(icon);
                            }
                        }
                        if (app.packageName.equals("com.whatsapp.w4b")) {
                            Drawable icon = getPackageManager().getApplicationIcon("com.whatsapp.w4b");
                            if (icon == null) {
                                ic_wb.setVisibility(View.GONE);
                                llwb.setVisibility(View.GONE);
                            } else {
                                llwb.setVisibility(View.VISIBLE);
                                ic_wb.setVisibility(View.VISIBLE);
                                ic_wb.setImageDrawable(icon);
                            }
                        }
                        if (app.packageName.equals("com.facebook.katana")) {
                            Drawable icon = getPackageManager().getApplicationIcon("com.facebook.katana");
                            if (icon == null) {
                                ic_fb.setVisibility(View.GONE);
                                llfb.setVisibility(View.GONE);
                            } else {
                                llfb.setVisibility(View.VISIBLE);
                                ic_fb.setVisibility(View.VISIBLE);
                                ic_fb.setImageDrawable(icon);
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        mColorSeekBar = findViewById(R.id.colorSlider);
        // With the alpha bar shown, the limits set after init() keep the reported alpha between 60
        // and 220.
        mColorSeekBar.setShowAlphaBar(true);
        mColorSeekBar.setBarHeight(5);
        im_move_zoom_rotate = findViewById(R.id.im_move_zoom_rotate);
        text_color = findViewById(R.id.text_color);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("number");
        name = intent.getStringExtra("name");
        // The bitmap comes from a static field of ImageEditorEdit, so that screen must have filled
        // it before this activity starts.
        bmp = ImageEditorEdit.processedBitmap2;
        // Glide delivers the bitmap asynchronously; the first render uses black and alpha 60, and
        // ColorCOde only gets its value inside this callback.
        Glide.with(ImageEditLayout.this)
                .asBitmap()
                .load(bmp)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ColorCOde="#000000";
                        imageView.setImageBitmap(ProcessingBitma(resource, "#000000", alphaBarPosition1));
                    }
                });
        // The label shows "name number" and is recoloured by the seek bar listener.
        im_move_zoom_rotate.setText(name + " " + mobile);

        init();
        mColorSeekBar.setAlphaMinPosition(60);
        mColorSeekBar.setAlphaMaxPosition(220);
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                Log.i(TAG, "===colorPosition:" + colorBarPosition + "-alphaPosition:" + alphaBarPosition + "-ColorIndexPosition:" + mColorSeekBar.getColorIndexPosition(color) + "-color:" + color + "===");
            }
        });
        // Each colour change recolours the label, stores the new alpha, and re-renders the
        // watermark from the untouched bmp through Glide.
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                im_move_zoom_rotate.setTextColor(mColorSeekBar.getColor());
                alphaBarPosition1 = alphaBarPosition;
                Log.i(TAG, "===colorPosition:" + colorBarPosition + "-alphaPosition:" + alphaBarPosition + "-ColorIndexPosition:" + mColorSeekBar.getColorIndexPosition(color) + "-color:" + color + "===");
                // Masking with 0xFFFFFF drops the alpha byte so Color.parseColor gets a six-digit
                // colour, while alpha travels separately; for example 0x80FF0000 becomes "#FF0000"
                // with alpha handled by the seek bar value.
                String hexColor = String.format("#%06X", (0xFFFFFF & mColorSeekBar.getColor()));
                Glide.with(ImageEditLayout.this)
                        .asBitmap()
                        .load(bmp)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Assigned only when the load completes, so ColorCOde follows the
                                // last render that finished, which is the one on screen.
                                ColorCOde=hexColor;
                                imageView.setImageBitmap(ProcessingBitma(resource, hexColor, alphaBarPosition));
                            }
                        });
            }
        });
        // With stickers present the frame's drawing cache is combined through
        // sticker_view.saveBitmap after setting focus to -1; otherwise the watermark is
        // re-rendered from bmp with the stored colour and alpha.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap icon = null;
                im1.setDrawingCacheEnabled(true);
                im1.getDrawingCache();

                if (sticker_view.getTotalSize() > 0) {
                    sticker_view.setFocusSticker(-1);
                    icon = sticker_view.saveBitmap(im1.getDrawingCache());
                } else {
                    icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                }

                // saveImage writes the PNG into the cache and opens the share sheet itself.
                saveImage(icon);
            }
        });

        // Picks the image the same way as the share button, then starts the HTML route; the PDF is
        // only written later, when the WebView reports the page as finished.
        iv_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap icon = null;
                im1.setDrawingCacheEnabled(true);
                im1.getDrawingCache();
                if (sticker_view.getTotalSize() > 0) {
                    sticker_view.setFocusSticker(-1);
                    icon = sticker_view.saveBitmap(im1.getDrawingCache());
                } else {
                    icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                }

                createHtmlToPdf(icon);


            }
        });

        // Builds the image like the share button, writes it to the cache and sends it to the first
        // of the three matched packages through shareonwa.
        iv_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);

                im1.setDrawingCacheEnabled(true);
                im1.getDrawingCache();
                if (sticker_view.getTotalSize() > 0) {
                    sticker_view.setFocusSticker(-1);
                    icon = sticker_view.saveBitmap(im1.getDrawingCache());
                } else {
                    icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                }

                // All share paths use the same cache folder and file name, so each share
                // overwrites the image written by the previous one.
                File imagePath = new File(getCacheDir(), "MyDigiCard");
                FileOutputStream fos;
                try {
                    imagePath.mkdirs();
                    File newFile = new File(imagePath, "shared_image.png");
                    fos = new FileOutputStream(newFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();

                    // getUriForFile only works for a provider declared with this authority whose
                    // paths cover the cache folder; otherwise it throws before any intent is sent.
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.belroren.fileprovider", newFile);
                    shareonwa(fileUri, "com.whatsapp");
                } catch (IOException e) {
                }

            }
        });
        // Same path as the previous button, but targeting the second matched package.
        ic_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                im1.setDrawingCacheEnabled(true);

                im1.getDrawingCache();
                if (sticker_view.getTotalSize() > 0) {
                    sticker_view.setFocusSticker(-1);
                    icon = sticker_view.saveBitmap(im1.getDrawingCache());
                } else {
                    icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                }

                File imagePath1 = new File(getCacheDir(), "MyDigiCard");
                FileOutputStream fos;
                try {
                    imagePath1.mkdirs();
                    File newFile = new File(imagePath1, "shared_image.png");
                    fos = new FileOutputStream(newFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();

                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.belroren.fileprovider", newFile);
                    shareonwa(fileUri, "com.whatsapp.w4b");
                } catch (IOException e) {
                    Log.d(TAG, "IOException while trying to write file for sharing: " + e.getMessage());
                }
            }
        });
        // Same capture and cache file, but this path builds its own send intent for the third
        // package instead of calling shareonwa.
        ic_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                im1.setDrawingCacheEnabled(true);

                im1.getDrawingCache();
                if (sticker_view.getTotalSize() > 0) {
                    sticker_view.setFocusSticker(-1);
                    icon = sticker_view.saveBitmap(im1.getDrawingCache());
                } else {
                    icon = ProcessingBitma(bmp, ColorCOde, alphaBarPosition1);
                }

                File imagePath2 = new File(getCacheDir(), "MyDigiCard");
                FileOutputStream fos;
                try {
                    imagePath2.mkdirs();
                    File newFile = new File(imagePath2, "shared_image.png");
                    fos = new FileOutputStream(newFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();

                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.belroren.fileprovider", newFile);

                    Intent share_fb = new Intent();
                    share_fb.setAction(Intent.ACTION_SEND);
                    share_fb.putExtra(Intent.EXTRA_STREAM, fileUri);
                    share_fb.setPackage("com.facebook.katana");
                    // setFlags replaces any earlier flags and addFlags then adds NEW_TASK; the
                    // read grant lets the receiving app open the content URI.
                    share_fb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share_fb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share_fb.setType("image/*");
                    startActivity(share_fb);
                } catch (IOException e) {
                }
            }
        });


        photoEditorApplication = new PhotoEditorApplication();
        // Opens a dialog to enter text, pick one of the fonts and pick a colour; OK builds a text
        // view, waits a second for layout, then turns it into a sticker.
        imgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSttickerVisible = false;
                isOverlayVisible = false;

                gridView.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(ImageEditLayout.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.text_custom_dialog);

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                et_view = dialog.findViewById(R.id.et_view);
                dialog.setTitle("Text Appearance");

                dialog.show();
                mSpinner_text_style = dialog.findViewById(R.id.spinner_text_style);
                mIbtn_color_text = dialog.findViewById(R.id.ibtn_color_text);
                // One spinner row per entry in style; selecting a row stores its index, which
                // later picks the typeface.
                TextAdapter adapter = new TextAdapter(ImageEditLayout.this, R.layout.spinner_row, style);
                mSpinner_text_style.setAdapter(adapter);
                mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        photoEditorApplication.setPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The button shows the colour of the current holder, then the field is replaced;
                // the listeners read the field when they run, so they all work on the new
                // instance.
                mIbtn_color_text.setBackgroundColor(photoEditorApplication.getColor());
                photoEditorApplication = new PhotoEditorApplication();
                mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int color = photoEditorApplication.getColor();
                        // The picker starts at the stored colour; confirming tints the button and
                        // stores the colour for the new text.
                        showColorPickerDialogDemo(color, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int newColor) {
                                mIbtn_color_text.setBackgroundColor(newColor);
                                photoEditorApplication.setColor(newColor);
                            }
                        });
                    }
                });

                Button cancel = dialog.findViewById(R.id.btn_cancel);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button ok = dialog.findViewById(R.id.btn_ok);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // length() is the character count of the input; empty input only shows an
                        // error toast and leaves the dialog open.
                        if (et_view.length() > 0) {
                            txtHidden = new TextView(ImageEditLayout.this);
                            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            txtHidden.setLayoutParams(params1);
                            txtHidden.setTextColor(photoEditorApplication.getColor());
                            // The stored spinner position indexes style, so it must be a valid
                            // index into that array.
                            Typeface tf = Typeface.createFromAsset(getAssets(), style[photoEditorApplication.getPosition()]);
                            txtHidden.setTypeface(tf);
                            txtHidden.setTextSize(35);

                            String t1 = et_view.getText().toString();
                            Log.e("et text", t1);

                            // The text is padded with a space on each side; whitespace-only input
                            // such as three spaces becomes five spaces, trims to an empty string
                            // and shows the snackbar instead.
                            txtHidden.setText(" " + t1 + " ");

                            if (txtHidden.getText().toString().trim().length() == 0) {
                                Snackbar snackbar = Snackbar
                                        .make(mRootLayout, "Please Enter Text", Snackbar.LENGTH_LONG);
                                View view = snackbar.getView();
                                view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                snackbar.show();
                            } else {
                                // INVISIBLE, unlike GONE, keeps the view in layout, so it is
                                // measured and drawn into its cache while never showing on screen.
                                txtHidden.setVisibility(View.INVISIBLE);

                                txtHidden.setDrawingCacheEnabled(false);
                                mainFrame.addView(txtHidden);
                                // give the hidden text view time to lay out before its drawing cache is taken
                                new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // After the one-second wait, the cache is built from the
                                        // laid-out view and handed to the sticker layer, and only
                                        // then is the dialog closed, so it stays open during the
                                        // wait.
                                        txtHidden.setDrawingCacheEnabled(true);
                                        txtHidden.buildDrawingCache();

                                        sticker_view.setVisibility(View.VISIBLE);
                                        sticker_view.setWaterMark(txtHidden.getDrawingCache(), null);

                                        dialog.dismiss();
                                    }
                                }.start();
                            }
                        } else {
                            Toasty.error(ImageEditLayout.this, "Please Enter Text", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });


    }


    /**
     * Sends the image URI to one package; the second setType replaces the first, so the intent
     * goes out as image/jpeg with the stream and an empty text extra.
     */
    private void shareonwa(Uri imageUri, String package_name) {
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setPackage(package_name);
        share.putExtra(android.content.Intent.EXTRA_TEXT, "");
        share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If the package has no matching activity, the exception is caught and nothing happens
            // on screen.
            startActivity(share);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Distance between the first two pointers; pointers at (4,3) and (1,-1) give dx 3 and dy 4, so
     * the result is 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line between the first two pointers, from -180 to 180; dx 3 and dy 4
     * give atan2(4,3), about 53.13 degrees.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap; the view must already be
     * laid out, since a zero width or height makes createBitmap throw.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the image as shared_image.png in the cache folder (PNG ignores the quality value),
     * turns it into a content URI and opens the share sheet; it returns null if writing fails.
     */
    private Uri saveImage(Bitmap image) {
        File imagePath = new File(getCacheDir(), "MyDigiCard");
        Uri uri = null;
        try {
            imagePath.mkdirs();
            File newFile = new File(imagePath, "shared_image.png");
            FileOutputStream fos = new FileOutputStream(newFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();
            uri = FileProvider.getUriForFile(ImageEditLayout.this, "com.belroren.fileprovider", newFile);
            shareImageUri(uri);
        } catch (IOException e) {
        }
        return uri;
    }

    /**
     * No package is set, so the system decides which app receives the PNG, with a read grant on
     * the URI.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }


    /**
     * Builds an A4 PDF with iText: the image in one full-width cell, then a row with phone and
     * chat icons beside their links; the file is written under external storage, renamed to
     * mypdf.pdf and opened.
     */
    @SuppressLint("SimpleDateFormat")
    public void createPdf(Bitmap bmp) throws DocumentException, IOException {

        try {
            pdfFolder = new File(Environment.getExternalStorageDirectory(), "MyDigi");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
                Log.i(TAG, "Folder successfully created");
            }

            Date date = new Date();
            // The yyyyMMdd_HHmmss pattern gives names that sort by creation time, down to the
            // second.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            myPDF = new File(pdfFolder + "/" + timeStamp + ".pdf");

            FileOutputStream output = new FileOutputStream(myPDF);
            Document document;
            if (isPortrait) {
                // Margins are 50 points on every side of the page.
                document = new Document(PageSize.A4, 50, 50, 50, 50);
            } else {
                document = new Document(PageSize.A4.rotate(), 50, 50, 50, 50);
            }
            PdfWriter pdfWriter = PdfWriter.getInstance(document, output);
            pdfWriter.setBoxSize("art", new Rectangle(30, 30, 550, 800));

            document.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            long l = System.currentTimeMillis();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Log.e(TAG, "compressed image into stream: " + (System.currentTimeMillis() - l));
            Image BrochureImage = Image.getInstance(stream.toByteArray());
            if (isPortrait) {
                // scaleToFit keeps the aspect ratio, then the image is centred; on A4 (595 by 842
                // points) an image scaled to 595 by 421 gets x 0 and y (842 - 421) / 2 = 210.5.
                BrochureImage.scaleToFit(PageSize.A4);
                BrochureImage.setAbsolutePosition((PageSize.A4.getWidth() - BrochureImage.getScaledWidth()) / 2,
                        (PageSize.A4.getHeight() - BrochureImage.getScaledHeight()) / 2);
            } else {
                BrochureImage.scaleToFit(PageSize.A4.rotate());
                BrochureImage.setAbsolutePosition((PageSize.A4.rotate().getWidth() - BrochureImage.getScaledWidth()) / 2,
                        (PageSize.A4.rotate().getHeight() - BrochureImage.getScaledHeight()) / 2);

            }

            // Both icons are decoded from drawable resources and re-encoded as PNG bytes, since
            // Image.getInstance reads encoded image data.
            Bitmap iconBitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.phone);
            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            long l1 = System.currentTimeMillis();
            iconBitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos1);
            Log.e(TAG, "compressed image into stream: " + (System.currentTimeMillis() - l1));
            byte[] imageInByte1 = baos1.toByteArray();
            Image callImage = Image.getInstance(imageInByte1);

            Bitmap iconBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.whatsapp);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            long l2 = System.currentTimeMillis();
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            Log.e(TAG, "compressed image into stream: " + (System.currentTimeMillis() - l2));
            byte[] imageInByte = baos.toByteArray();
            Image chatImgage = Image.getInstance(imageInByte);


            Font urlFont = FontFactory.getFont(FontFactory.TIMES_BOLD, 18, BaseColor.BLACK);
            Paragraph call = new Paragraph();
            Anchor anchor = new Anchor("Click To Call", urlFont);
            // The call link is a tel: URI built from the raw number; the chat link adds a fixed
            // prefix in front of the same number.
            anchor.setReference("tel:" + mobile);
            call.add(anchor);

            Paragraph chat = new Paragraph();
            Anchor anchor1 = new Anchor("Click To WhatsApp", urlFont);
            anchor1.setReference("https://api.whatsapp.com/send?phone=+91" + mobile);
            chat.add(anchor1);

            // The relative widths 5, 10, 5, 10 sum to 30, so each icon cell takes a sixth of the
            // width and each text cell a third.
            PdfPTable table = new PdfPTable(4); // 4 columns.
            table.setWidths(new float[]{5, 10, 5, 10});
            table.setWidthPercentage(100); //Width 100%

            PdfPCell Icon1 = new PdfPCell(callImage);
            Icon1.setBorder(Rectangle.NO_BORDER);
            Icon1.setPadding(10);
            Icon1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            Icon1.setVerticalAlignment(Element.ALIGN_CENTER);
            Icon1.setBackgroundColor(BaseColor.PINK);
            table.addCell(Icon1);

            PdfPCell Text = new PdfPCell(call);
            Text.setBorder(Rectangle.NO_BORDER);
            Text.setHorizontalAlignment(Element.ALIGN_LEFT);
            Text.setPadding(15);
            Text.setVerticalAlignment(Element.ALIGN_CENTER);
            Text.setBackgroundColor(BaseColor.PINK);
            table.addCell(Text);

            PdfPCell Icon2 = new PdfPCell(chatImgage);
            Icon2.setBorder(Rectangle.NO_BORDER);
            Icon2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            Icon2.setPadding(10);
            Icon2.setVerticalAlignment(Element.ALIGN_CENTER);
            Icon2.setBackgroundColor(BaseColor.PINK);
            table.addCell(Icon2);

            PdfPCell Text2 = new PdfPCell(chat);
            Text2.setBorder(Rectangle.NO_BORDER);
            Text2.setHorizontalAlignment(Element.ALIGN_LEFT);
            Text2.setPadding(15);
            Text2.setVerticalAlignment(Element.ALIGN_CENTER);
            Text2.setBackgroundColor(BaseColor.PINK);
            table.addCell(Text2);

            // A one-column table locked to the A4 width; the first row holds the image scaled to
            // fit its cell and the second holds the link table at a fixed 55 points.
            PdfPTable mainTable = new PdfPTable(1);
            mainTable.setTotalWidth(PageSize.A4.getWidth());
            mainTable.setLockedWidth(true);

            PdfPCell brouchr = new PdfPCell(BrochureImage, true);

            PdfPCell tables = new PdfPCell(table);
            tables.setBorder(Rectangle.NO_BORDER);
            tables.setFixedHeight(55f);
            tables.setVerticalAlignment(Element.ALIGN_CENTER);

            mainTable.addCell(brouchr);
            mainTable.addCell(tables);
            document.add(mainTable);

            document.close();


            // The timestamped file is renamed to mypdf.pdf in the same folder, and that fixed path
            // is the one opened and reported.
            File laf = new File(pdfFolder + "/mypdf.pdf");
            myPDF.renameTo(laf);
            myPDF = laf;
            openGeneratedPdf(laf);

            Toasty.normal(getApplicationContext(), "Store In MY Digi Card", Toast.LENGTH_LONG).show();
            Log.w(TAG, "myPDF renamed to: " + myPDF.toString());
        } catch (DocumentException e) {
            e.printStackTrace();
            // A PDF library or IO failure deletes the output file so no partial PDF is left
            // behind.
            myPDF.delete();
        } catch (IOException e) {
            e.printStackTrace();
            myPDF.delete();
        }
    }

    /**
     * Opens the PDF only if the file exists, through a content URI with a read grant wrapped in a
     * chooser; a missing viewer only shows a toast.
     */
    private void openGeneratedPdf(File file) {
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            try {
                Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.belroren.fileprovider", file);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // setFlags replaces the CLEAR_TASK added just before, so the flags that take
                // effect are CLEAR_TOP, the read grant and NEW_TASK; the chooser intent repeats
                // the same sequence.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(fileUri, "application/pdf");
                Intent activityChooserIntent = Intent.createChooser(intent, "Choose an application to open with:");
                activityChooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityChooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activityChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityChooserIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "No Application available to view pdf",
                        Toast.LENGTH_LONG).show();
                Log.v("noo app", "noo");
                e.printStackTrace();
            }


        }
    }

    /**
     * Encodes the bitmap as PNG and embeds it as a base64 data URI, so the page needs no image
     * file; printing happens later in WebViewClient.onPageFinished.
     */
    private void createHtmlToPdf(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        String attachImage = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        // the number is escaped before it goes into the markup
        String safeMobile = mobile == null ? null : TextUtils.htmlEncode(mobile);

        // A two-row table: the full-width image across both columns, then a coloured row with a
        // call link and a chat link, each showing an icon from the app's drawable resources beside
        // its label.
        String htmlDocument = "<html>\n" +
                "<head>\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "<table border=\"0\" width=\"100%\" height=\"400\" table-layout=\"auto\" border-spacing=\"0px\" style=\"border-spacing:0px;\">\n" +
                "    <tr>\n" +
                "        <td colspan=\"2\">\n" +
                "            <img  src=\"" + attachImage + "\" style=\"width:100%;\" />\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    <tr style=\"background:#ffafaf;\">\n" +
                "        <td style=\"padding:10px 60px;\">\n" +
                "            <a href=\"tel:" + safeMobile + "\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img  src=\"file:///android_res/drawable/phone.png\" style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To Call </span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "<td  style=\"padding:10px 60px;\">\n" +
                "            <a href=\"https://api.whatsapp.com/send?phone=+91" + safeMobile + "\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img src=\"file:///android_res/drawable/whatsapp.png\"style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To Whatsapp </span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        // Loading with the asset base URL is what makes the WebView report the finished page to
        // the client below, which starts the PDF export.
        webview_layout.getSettings().setJavaScriptEnabled(true);
        webview_layout.setWebViewClient(new WebViewClient());
        webview_layout.loadDataWithBaseURL("file:///android_asset/", htmlDocument, "text/html; charset=utf-8", "UTF-8", null);
    }


    /**
     * Link clicks keep the default handling; only onPageFinished adds behaviour.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            long time = System.currentTimeMillis();
            // Output goes to a mydigipdf folder in the public Documents directory; mkdir only
            // creates that last level when it is missing.
            File mydigipdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "mydigipdf");
            if (!mydigipdf.exists()) {
                mydigipdf.mkdir();
            }

            // Runs the one-time cleanup described in delete before writing the new file.
            delete(mydigipdf.getPath());

            final ProgressDialog dialog = new ProgressDialog(ImageEditLayout.this);
            dialog.setMessage("Please wait");
            dialog.show();
            // The current time goes into the file name, so each export gets its own file; success
            // opens it, failure only closes the progress dialog.
            PdfView.printToPdf(ImageEditLayout.this, view, mydigipdf.getPath() + "/mypdf" + time + ".pdf", new PdfView.Callback() {
                @Override
                public void success(String path) {
                    dialog.dismiss();
                    File file = new File(path);
                    openGeneratedPdf(file);
                }

                @Override
                public void failure() {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * On the first run the "DeletePDf" preference is set to "run" before any file is deleted, so
     * the cleanup is never retried even if deleting fails part way; any exception is only logged.
     */
    public void delete(String s) {
        try {
            sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
            // old PDFs are cleared only once, the first time this runs
            if (!Objects.equals(sharedpreferences.getString("DeletePDf", ""), "run")) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("DeletePDf", "run");
                editor.apply();
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mydigipdf");
                if (file.isDirectory()) {
                    // The isDirectory check comes first, so list() is only called on a directory;
                    // deleting a single file may fail silently.
                    String[] children = file.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(file, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the bitmap onto a new mutable bitmap and draws "name : number" on it with the given
     * colour and alpha; a number such as "A/B" is cut at the first slash, leaving "A".
     */
    private Bitmap ProcessingBitma(Bitmap mbitmap, String Rcolor, int alpha) {
        String mobile1 = null;
        if (mobile.contains("/")) {
            String str[] = mobile.split("/");
            mobile1 = str[0];
        } else {
            mobile1 = mobile;
        }

        String Watermark1 = name + " : " + mobile1;

        Bitmap.Config bitmapConfig = mbitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        Bitmap bitmap = Bitmap.createBitmap(mbitmap.getWidth(), mbitmap.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mbitmap, 0, 0, null);
        if (Watermark1 != null) {

            // new antialiased Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // parseColor expects "#RRGGBB"; setAlpha afterwards replaces the alpha byte, so the
            // value from the seek bar (60 to 220) decides how see-through the text is.
            paint.setColor(Color.parseColor(Rcolor));
            // text size in pixels
            paint.setTextSize(45);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            Rect bounds = new Rect();
            paint.getTextBounds(Watermark1, 0, Watermark1.length(), bounds);
            // The canvas is turned 40 degrees counter-clockwise around (5, 1250) and the text is
            // drawn at (580, 950) in that turned frame; these are fixed pixel values whatever the
            // bitmap's size.
            canvas.rotate(-40, 5, 1250);
            // draw the watermark text diagonally across the image
            canvas.drawText(Watermark1, 580, 950, paint);

        }
        return bitmap;
    }

    /**
     * Shows a ColorPicker centred in a dialog with no title, starting at the given colour; OK
     * passes the picked colour to the listener argument, and the dialog cannot be dismissed by
     * back or an outside touch.
     */
    private void showColorPickerDialogDemo(final int color, final ColorPickerDialog.OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
        colorpickerView = new ColorPicker(this);
        final Dialog d = new Dialog(ImageEditLayout.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorpickerView.setColor(color);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        d.setContentView(R.layout.cutom_color_dialog);
        RelativeLayout rl = d.findViewById(R.id.color_Layout);
        rl.addView(colorpickerView, lp);
        Button setColor = d.findViewById(R.id.color_ok);
        Button cancel = d.findViewById(R.id.color_cancel);
        setColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int color = colorpickerView.getColor();
                onColorSelectedListener.onColorSelected(color);
                d.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setCancelable(false);
        d.show();

    }

    private void init() {
    }

    /**
     * Spinner adapter whose closed view and dropdown rows both show the same sample text in the
     * font at that row's position.
     */
    public class TextAdapter extends ArrayAdapter<String> {
        public TextAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call without reusing the old view, and loads the typeface
         * from assets each time; pos must be a valid index into style.
         */
        public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row, prnt, false);
            TextView main_text = mySpinner
                    .findViewById(R.id.textView1);
            String textForSpinnerText = "My DigiCard";
            main_text.setText(textForSpinnerText);

            Typeface tf = Typeface.createFromAsset(getAssets(), style[pos]);
            main_text.setTypeface(tf);

            return mySpinner;
        }
    }
}
