/*
 * Lets the user pick an image, crop or rotate it in an in-page crop view, give it a title,
 * optional description and a priority number, then writes the cropped PNG to external storage and
 * a row through MainBase. The stored "page_index" preference, read once in onCreate into watch,
 * picks the mode: "zero" creates a row under the "glav_click" parent, "999999" creates one with
 * "999999" as parent, and any other value is a row id that filldata loads for editing. Picking
 * runs through Crop.pickImage, onActivityResult and beginCrop, which loads the crop view and marks
 * imageLoaded. goPro then crops, the crop callback writes the file and sets the image fields, and
 * the save callback writes the row and finishes.
 */
package com.dorsarex.way.milky.blognoter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateSimpleImageActivity extends Activity {

    CropImageView mCropView;
    ImageView noP, yesP, fonP, save;
    TextView indeX;
    private MainBase dbHelper;
    RelativeLayout reloot1, lads;
    LinearLayout relA;
    EditText editName, editText;
    private static final String TAG = "CreateSImageActivity";
    /**
     * Target PNG file for the current save, set in goPro and read by both crop callbacks.
     */
    File f;
    /**
     * File name only (timestamp plus ".PNG"), copied into imageFileName once the picture is
     * written.
     */
    String s;
    SharedPreferences prefs;
    /**
     * Formatted creation time passed to createNewCharlie; the save callback reassigns it just
     * before use.
     */
    String dataFlex;
    String name;
    String field;
    /**
     * Mode taken from the "page_index" preference: "zero" means a new row under "glav_click",
     * "999999" a new row with that fixed parent, anything else a numeric row id to update.
     */
    String watch;
    String imageFileName;
    Typeface textTypeface;
    static final int GALLERY_REQUEST = 1500;
    static final int CROP_REQUEST = 2500;

    private ListView mDrawerListView;
    private DrawerLayout mDrawerLay;
    ListView list;
    String[] web = {"Настройки", "Резервные копии", "Разделитель", "Оглавление", "Неподшитые заметки", "Разделитель", "Справка", "Приоритет", "Создать запись"};
    Integer[] imageId = {R.drawable.settings3, R.drawable.restore, R.drawable.venz2, R.drawable.book, R.drawable.nebook, R.drawable.venz2, R.drawable.k_help, R.drawable.k_sort, R.drawable.menu_red};
    /**
     * Static, so the last back-press time is shared by every instance of this screen; it starts at
     * 0, so the first press never exits.
     */
    private static long back_pressed;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set to 1 only when verifyStoragePermissions raises the combined prompt;
     * onRequestPermissionsResult restarts the app only while it is set.
     */
    int permissionPrompted = 0;
    /**
     * Absolute image path: filldata sets it from the "dopc" column, and the crop callback sets it
     * to f. The save callback compares it with f to tell whether the new picture was written.
     */
    String imagePath = "zero";

    String imageLoaded = "zero";

    /**
     * Both stay "zero" in the shown code and are stored as they are by createNewCharlie.
     */
    String vIcon = "zero";
    String vFont = "zero";
    /**
     * Second background from CloneActivity; when it is null, onResume paints the drawer list white
     * if there is one.
     */
    Drawable left;
    // Current Date

    java.util.Date currentDate = new java.util.Date();
    SimpleDateFormat dateFormat = null;
    // Month names
    DateFormatSymbols myDateFormatSymbols;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_simple_image);

        dbHelper = new MainBase(this);
        // Russian month names (genitive case)
        myDateFormatSymbols = new DateFormatSymbols() {
            @Override
            public String[] getMonths() {
                return new String[]{"января", "февраля", "марта",
                        "апреля", "мая", "июня", "июля", "августа", "сентября",
                        "октября", "ноября", "декабря"};
            }


        };

        editName = (EditText) findViewById(R.id.editText13);
        editText = (EditText) findViewById(R.id.editText14);
        reloot1 = (RelativeLayout) findViewById(R.id.relopt);
        fonP = (ImageView) findViewById(R.id.imageView132);
        noP = (ImageView) findViewById(R.id.imageView133);
        yesP = (ImageView) findViewById(R.id.imageView134);
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        indeX = (TextView) findViewById(R.id.textView28);
        relA = (LinearLayout) findViewById(R.id.linearLayout3);
        save = (ImageView) findViewById(R.id.imageView36);
        lads = (RelativeLayout) findViewById(R.id.lay);
        // getting the settings
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Each permission is requested on its own with request code 0, and only when no rationale
        // is due; verifyStoragePermissions may then ask for both again with code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            }
        }

        // On API 23 and up the combined request runs as well, and it sets permissionPrompted if
        // either permission is missing.
        if (shouldAskPermission()) {
            verifyStoragePermissions(this);
        }

        //choose font
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");

        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }

        watch = prefs.getString("page_index", "zero");
        // Only a real row id loads an existing note; the two sentinels start an empty form.
        if (!watch.equals("zero") && !watch.equals("999999")) {
            filldata(watch);
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
        left = CloneActivity.getDrawable2();
        if (drawable == null) {
            lads.setBackgroundColor(Color.WHITE);
        }
        // This screen has no drawer list, so only a screen that has one is painted.
        if (left == null && mDrawerListView != null) {
            mDrawerListView.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Fills the form from the row whose id is watch2. Long.parseLong throws for a non-numeric
     * value, so callers pass only ids that are not the sentinels. imageLoaded is not set here, so
     * saving an edited note still needs a newly picked image.
     */
    private void filldata(String watch2) {


        // The save button gets the save-and-exit icon to mark edit mode.
        save.setBackground(getResources().getDrawable(R.drawable.k_save_exit));
        Long id = Long.parseLong(watch2);
        Cursor lister = dbHelper.getFourBar(id);
        editName.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
        imageFileName = lister.getString(lister.getColumnIndexOrThrow("dopb"));
        imagePath = lister.getString(lister.getColumnIndexOrThrow("dopc"));
        // The stored picture is shown in yesP as a preview until beginCrop hides it.
        Drawable d = Drawable.createFromPath(imagePath);
        yesP.setImageDrawable(d);
        yesP.setVisibility(View.VISIBLE);
        // "zero" is the marker goPro stores for an empty description, so it is not copied into the
        // field.
        if (!lister.getString(lister.getColumnIndexOrThrow("fulldescription")).equals("zero")) {
            editText.setText(lister.getString(lister.getColumnIndexOrThrow("fulldescription")));
        }

        // The stored priority goes into indeX, where gradeUp and gradeDown change it and goPro
        // saves it.
        indeX.setText(lister.getString(lister.getColumnIndexOrThrow("bravo_number")));
        lister.close();
    }


    public void forceClose(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {


        // Exits only if the previous press was less than 2000 ms ago: a press at t+1500 after one
        // at t gives t+2000 > t+1500 and finishes; otherwise a warning toast is shown. The time is
        // recorded either way.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            finish();
            overridePendingTransition(0, 0);
        } else Toast.makeText(getBaseContext(), "Если хотите отказаться от изменений и вернуться, нажмите <назад> ещё раз",
                Toast.LENGTH_SHORT).show();
        back_pressed = System.currentTimeMillis();
        overridePendingTransition(0, 0);
    }




    /**
     * Parses the priority text, adds one and writes it back, so "5" becomes "6"; text that is not
     * an integer makes Integer.valueOf throw.
     */
    public void gradeUp(View view) {
        indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText()) + 1));
    }

    /**
     * Same as gradeUp with minus one, so "0" becomes "-1"; there is no lower bound.
     */
    public void gradeDown(View view) {
        indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText()) - 1));
    }

    public void goPro(View view) throws IOException {

        // Stored in fields because the save callback reads them after this method has returned.
        name = editName.getText().toString();
        field = editText.getText().toString();


        // A title is required; an empty one stops the save with a toast.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Вы оставили поле загаловка незаполненным!", Toast.LENGTH_LONG).show();


        } else {
            // imageLoaded stays "zero" until beginCrop's load succeeds and sets it to "nozero". It
            // only gates saving and never holds a path.
            if (imageLoaded.equals("zero")) {

                Toast.makeText(this, "Изображение отсутствует", Toast.LENGTH_LONG).show();

            } else {

                if (TextUtils.isEmpty(field)) {
                    // An empty description is stored as the "zero" marker that filldata skips.
                    field = "zero";

                }
                //save images
                Date currentDate = new Date();
                // The file name is the current time from two-digit year down to unpadded
                // milliseconds, so two saves in the same millisecond would share a name.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssS");
                String pTag = dateFormat.format(currentDate);
                String extr = Environment.getExternalStorageDirectory().toString();
                File mFolder = new File(extr + "/blognoter/Image/images");
                // The folder is created on first use; mkdirs' result is not checked, so a failure
                // only shows up when the file is opened.
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }

// Save file to
                s = pTag + ".PNG";

                f = new File(mFolder.getAbsolutePath(), s);

// creating callback -- Saving the crop

                mCropView.setCompressFormat(Bitmap.CompressFormat.PNG);

                // Two steps in order: CropCallback writes the PNG to external storage and sets the
                // image fields, then SaveCallback writes the database row using them. The crop
                // library itself also writes to the cache file from createSaveUri.
                mCropView.startCrop(createSaveUri(), new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {
                        FileOutputStream saveit;
                        try {
                            // Any exception here leaves imagePath at its old value, so the
                            // equality test in the save callback stops the row from being written.
                            saveit = new FileOutputStream(f);
                            // compress to specified format (PNG), quality - which is ignored for PNG, and out stream
                            cropped.compress(Bitmap.CompressFormat.PNG, 100, saveit);
                            saveit.flush();
                            saveit.close();

                            // imageFileName holds only the file name, while imagePath holds the
                            // absolute path that filldata later loads with
                            // Drawable.createFromPath.
                            imageFileName = s;
                            imagePath = f.getAbsolutePath();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, new SaveCallback() {
                    @Override
                    public void onSuccess(Uri outputUri) {
                        // No row is written unless CropCallback has written the picture to f.
                        if (!f.getAbsolutePath().equals(imagePath)) {
                            Toast.makeText(CreateSimpleImageActivity.this, "Не удалось сохранить изображение", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The creation time for the row is taken here, at the moment of saving,
                        // and formatted with the Russian month names.
                        java.util.Date currentDate = new java.util.Date();


                        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
                                myDateFormatSymbols);
                        dataFlex = dateFormat.format(currentDate);


                        if (!watch.equals("zero")) {

                            // Sentinel "999999": a new row whose first argument is the fixed value
                            // "999999" instead of the "glav_click" parent.
                            if (watch.equals("999999")) {

                                Log.i("WAKAWAKA2", "0000");

                                dbHelper.createNewCharlie("999999", name, "zero", field, vFont,
                                        imageFileName, imagePath, "zero", "zero", (String) indeX.getText(), "30", "zero", dataFlex, "zero", vIcon);

                                Toast.makeText(CreateSimpleImageActivity.this, "Заметка " + name + " подшита.", Toast.LENGTH_LONG).show();

                                finish();


                            } else {
                                Log.i("WAKAWAKA2", "0000");
                                // Editing: updates the existing row with the new title,
                                // description, priority and image fields.
                                dbHelper.passCharlieImg(Long.parseLong(watch), name, field, (String) indeX.getText(), imageFileName, imagePath);
                                finish();


                            }
                        } else {
                            Log.i("WAKAWAKA2", prefs.getString("glav_click", "zero")
                                    + name + "zero" + field + vFont + imageFileName + imagePath + "zerozero" + (String) indeX.getText() + "30zero" + dataFlex + "zero" + vIcon);

                            // New note: the parent comes from the "glav_click" preference, with
                            // "zero" as the fallback.
                            dbHelper.createNewCharlie(prefs.getString("glav_click", "zero")
                                    , name, "zero", field, vFont, imageFileName, imagePath, "zero", "zero", (String) indeX.getText(), "30", "zero", dataFlex, "zero", vIcon);

                            Toast.makeText(CreateSimpleImageActivity.this, "Заметка " + name + " подшита.", Toast.LENGTH_LONG).show();

                            finish();


                        }//else

                    }

                    @Override
                    public void onError() {

                    }
                });





            }


        }


    }


    // Temporary file in the cache directory used as the crop output
    public Uri createSaveUri() {
        return Uri.fromFile(new File(getCacheDir(), "cropped"));
    }

    /**
     * Switches relA between GONE and VISIBLE; a view that is INVISIBLE is set to GONE.
     */
    public void priorin(View view) {
        if (relA.getVisibility() == View.GONE) {
            relA.setVisibility(View.VISIBLE);
        } else {
            relA.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a 500 by 500 pixel help popup in the chosen typeface; indeX only anchors it, and the
     * popup is centred on the screen.
     */
    public void what(View view) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, 500, 500);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView29);
        text1.setTypeface(textTypeface);
        text1.setText("Заметка с изображением" + " - это файл картинки, выбранный вами с вашего устройства." + " Помимо самого изображения, у с заметки должен быть заголовок и необязательное описание. Как и любую запись, данную заметку можно сортировать, выставляя приоритет.");

        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });

        // The popup gets a background drawable along with outside-touchable, so a tap outside it
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);

    }

    /**
     * Shows a 300 by 300 popup whose three buttons only dismiss it.
     */
    public void styleF(View view) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup9, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, 300, 300);
        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView19);
        btnRaz.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });
        ImageView btnDva = (ImageView) popupView.findViewById(R.id.imageView10);
        btnDva.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });
        ImageView btnTri = (ImageView) popupView.findViewById(R.id.imageView11);
        btnTri.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }

    public void kurultay(View view) {

        // Formats the field currentDate, fixed when the activity was created, and overwrites
        // dataFlex, which goPro's save callback sets again before using it.
        dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
                myDateFormatSymbols);
        dataFlex = dateFormat.format(currentDate);
        Toast.makeText(this, " " + dataFlex, Toast.LENGTH_LONG).show();
    }

    public void chouseW(View view) {
        // Opens the picker with Crop.REQUEST_PICK; the picked Uri comes back through
        // onActivityResult.
        Crop.pickImage(this);
    }

    /**
     * Static, so the background from CloneActivity is kept across instances; onResume refreshes it
     * each time.
     */
    static Drawable drawable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // A successful pick goes to the in-page crop view, while a result from the library's own
        // crop screen goes to handleCrop.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }


    /**
     * Loads the picked image into mCropView; saving in goPro is only possible after this load
     * succeeds.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Log.i(TAG, "0 beginCrop");
        Log.i(TAG, source.toString());

        // The picked image loads into the in-page crop view. Only on success are the placeholders
        // hidden and imageLoaded marked, which is what enables saving.
        mCropView.startLoad(source, new LoadCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "1 onSuccess");
                noP.setVisibility(View.GONE);
                yesP.setVisibility(View.GONE);
                imageLoaded = "nozero";
                // Shows the crop view's container, with the toolbar buttons imop2 to imop11, once
                // an image is present.
                reloot1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError() {
                Log.i(TAG, "1 onErr");
            }
        });


    }

    /**
     * On success shows the library's crop output in fonP and hides both placeholders; on
     * Crop.RESULT_ERROR it toasts the error message. A cancel does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            fonP.setImageURI(Crop.getOutput(result));
            noP.setVisibility(View.GONE);
            yesP.setVisibility(View.GONE);


        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    // up toolbar
    public void imop1(View view) {

        // Same as chouseW: starts a new pick, whose result replaces the image in the crop view.
        Crop.pickImage(this);

    }

    public void imop2(View view) {

        // Turns the loaded image 90 degrees clockwise; imop3 turns it back the other way.
        mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

    }

    public void imop3(View view) {

        mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);

    }

    public void imop4(View view) {

        // imop4 to imop11 each set a crop-frame shape, from free form through fixed ratios to
        // square and circle; the frame then applies to the next startCrop in goPro.
        mCropView.setCropMode(CropImageView.CropMode.FREE);

    }

    public void imop5(View view) {

        mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);

    }

    public void imop6(View view) {

        mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);

    }

    public void imop7(View view) {

        mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);

    }

    public void imop8(View view) {

        mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

    }

    public void imop9(View view) {

        mCropView.setCropMode(CropImageView.CropMode.SQUARE);

    }

    public void imop10(View view) {

        mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);

    }

    public void imop11(View view) {

        mCropView.setCropMode(CropImageView.CropMode.CIRCLE);

    }

    /**
     * Requests both storage permissions together under REQUEST_EXTERNAL_STORAGE when either is
     * missing, and sets permissionPrompted so the result handler knows this prompt ran.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            permissionPrompted = 1;
        }
    }

    private boolean shouldAskPermission() {

        // Runtime permission prompts exist from API 23 (Android 6.0) on, hence "> LOLLIPOP_MR1" (API 22).
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked, and the request code is not, so a grant from any of
        // the prompts counts while permissionPrompted is set.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionPrompted > 0) {
                permissionPrompted = 0;

                Toast.makeText(this, "Android 6.0 требует перезагрузки приложения... скажите спасибо Google", Toast.LENGTH_LONG).show();
                finish();
                // After the toast the activity finishes and the process kills itself, so the app
                // must be started again to run with the new permission.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
