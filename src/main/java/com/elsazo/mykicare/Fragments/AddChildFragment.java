/*
 * Collects a new child's name, birth date, weight, gender and optional photo through a form, then
 * sends the record as JSON to the WebSocketHandler service under the action ADD_CHILD. initView
 * wires each field to a picker dialog. The camera icon opens a source chooser that checks runtime
 * permissions before it launches the camera or gallery, and onActivityResult turns the returned
 * image into a MediaStore file path kept in pictureUrl. On save, the payload is sent only when the
 * network is available, the photo path is stored in preferences under the child's name, and a
 * progress dialog stays up until closeDialog runs or the view is destroyed.
 */
package com.elsazo.mykicare.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChildFragment extends Fragment {

    private final String LOG_TAG = "AddChildFragment";
    EditText etName, etHeight, etWeight;
    TextView txtBirthDate, txtGender;
    ImageView ivCamera;
    Button btnSave;
    /**
     * Progress dialog for the save request; showProgressDialog fills and shows it, and closeDialog
     * dismisses it.
     */
    Dialog pd;
    /**
     * MediaStore file path of the last chosen photo, or empty when there is none; saveNewChild
     * stores it only when it is not empty.
     */
    String pictureUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_new_child, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The fragment must have arguments with an int "type", because a null getArguments() would
        // throw here.
        int activityFrom = getArguments().getInt("type");
        pd = new Dialog(getActivity(), R.style.DialogTheme);
        etName = (EditText) view.findViewById(R.id.et_name);
        etHeight = (EditText) view.findViewById(R.id.et_height);
        etWeight = (EditText) view.findViewById(R.id.et_weight);
        txtBirthDate = (TextView) view.findViewById(R.id.txt_birthdate);
        txtGender = (TextView) view.findViewById(R.id.txt_gender);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);


        // With type 2 the fragment registers itself as the host InfoActivity's current fragment;
        // the cast is wrapped, so another host activity only logs the exception.
        if (activityFrom == 2){
            try{
                ((InfoActivity)getActivity()).currentFragment = this;
            }catch (Exception e){e.printStackTrace();}
        }



        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogChooseImageSource();
            }
        });

        txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogChoseGender();
            }
        });
        txtBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogChoseBirthDay(txtBirthDate.getText().toString());
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNewChild();
            }
        });

    }

    /**
     * Only the name is required, and an empty one shows an error without sending anything. The
     * progress dialog opens before the network check, so the no-network branch has to close it
     * again.
     */
    private void saveNewChild() {
        if (etName.getText().toString().equals("")){
            Utils.showErrorDialog(getString(R.string.fill_name), getActivity());
            return;
        }

        showProgressDialog();

        JSONObject object = new JSONObject();

        // A JSONException here is only logged, so the payload may be sent partly filled.
        try {
            object.put("name", etName.getText().toString());
            object.put("bday", txtBirthDate.getText().toString());

            object.put("weight", etWeight.getText().toString());
            object.put("gender", txtGender.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(Utils.isNetworkAvailable(getActivity())) {

            // The service gets the payload as a string extra; this method does not close the
            // progress dialog on success, so that is left to whoever calls closeDialog.
            Intent mIntent = new Intent(getActivity(), WebSocketHandler.class);
            mIntent.setAction("ADD_CHILD");
            mIntent.putExtra("data", object.toString());
            getActivity().startService(mIntent);

            // The photo path is keyed by the child's name, so two children with the same name
            // share one entry and the later save overwrites the earlier one.
            if (!pictureUrl.equals(""))
                Preferences.putString(getActivity(), etName.getText().toString(), pictureUrl);

        }else{
            closeDialog();
            Utils.showErrorDialog(getResources().getString(R.string.no_internet), getActivity());
            return;
        }

        // Sets the host's current child position to the current child count. For example, with
        // three children it becomes 3, the zero-based index a child appended to that list would
        // take.
        if (getActivity() instanceof InfoActivity){
            InfoActivity act = (InfoActivity) getActivity();
            act.currentChildPosition = ((InfoActivity)getActivity()).accountData.getChildren().size();
        }

    }

    /**
     * Opens the date picker at today's date when no birthday is set, otherwise at the shown
     * dd.MM.yyyy date.
     */
    private void openDialogChoseBirthDay(String birthday) {
        int year = 0;
        int month = 0;
        int day = 0;

        if(birthday.equals("")){
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // If parsing fails, date stays null and setTime below would throw, so the text has
                // to stay in the day.month.year form that DateSetListener writes.
                date = sdf.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // start the picker at the stored birthday
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, which is what DatePickerDialog expects, so no
            // adjustment is made here.
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dial = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DateSetListener(), year, month, day);
        // Dates after the current moment can't be picked.
        dial.getDatePicker().setMaxDate(System.currentTimeMillis());
        dial.show();
    }

    /**
     * Writes the picked date back as day.month.year without zero padding, so 5 March 2020 becomes
     * 5.3.2020. The dd.MM.yyyy parser still reads that when the picker opens again.
     */
    class DateSetListener implements DatePickerDialog.OnDateSetListener{
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. The leading unary plus keeps the day
            // numeric until it is joined with the first "." string.
            String birthday = + dayOfMonth + "." +  (monthOfYear + 1) + "." + year;
            txtBirthDate.setText(birthday);
        }
    }
    /**
     * Chooser with camera, gallery and cancel buttons. It is not cancelable, so it closes only
     * through one of them.
     */
    private void openDialogChooseImageSource() {
        final Dialog d = new Dialog(getActivity(),R.style.DialogTheme);
        d.setContentView(R.layout.custom_dialog_select_icons);

        // This local ivCamera is the dialog's icon and shadows the fragment field of the same
        // name.
        final ImageView ivCamera;
        ivCamera = (ImageView) d.findViewById(R.id.iv_camera);
        final ImageView ivGallery = (ImageView) d.findViewById(R.id.iv_gallery);

        final Button btnCanel = (Button) d.findViewById(R.id.btn_cancel);
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePicture();
                d.dismiss();
            }
        });
        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPictureFromGallery();
                d.dismiss();
            }
        });

        d.setCancelable(false);
        d.show();
    }

    /**
     * Acts only if the device has a camera. If camera and storage permissions are both granted,
     * the camera opens. If a rationale should be shown for either, a dialog names one of them,
     * camera before storage. Otherwise both are requested under Utils.allowPicture and
     * onRequestPermissionsResult continues the flow.
     */
    private void makePicture() {
        Log.i(LOG_TAG, "ivCamera clicked");

        String permissions[] = new String[2];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.i(LOG_TAG, "device has camera");
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, Utils.TAKE_PICTURE);
            }else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                    Utils.openDialogPermissionDisabled(getActivity(), "Camera");
                }else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    Utils.openDialogPermissionDisabled(getActivity(), "Storage");
                }


            }else {
                ActivityCompat.requestPermissions(getActivity(), permissions, Utils.allowPicture);
            }

        }
    }

    /**
     * Needs only the storage permission. If it is missing and a rationale should be shown, nothing
     * happens; otherwise it is requested under Utils.allowGallery.
     */
    private void getPictureFromGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, Utils.GET_PICTURE_FROM_GALLERY);
        }else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(getActivity(), permissions, Utils.allowGallery);
        }
    }

    /**
     * Both branches set pictureUrl by inserting the bitmap into the MediaStore and reading back
     * its file path, then show a squared and cropped copy in the form's camera icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Utils.TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Without an output location in the capture intent, the camera returns only a
                    // small bitmap in the "data" extra.
                    Bitmap b = (Bitmap) data.getExtras().get("data");
                    pictureUrl = getRealPathFromURI(getImageUri(getActivity(), b));
                    // The image is squared first and then cropped; the null check keeps a failed
                    // conversion out of the image view.
                    b = Utils.getCroppedBitmap(Utils.getQuadradBitmap(b));
                    if (b != null) {
                        ivCamera.setImageBitmap(b);
                        ivCamera.setPadding(0, 0, 0, 0);
                    }
                }

                break;

            case Utils.GET_PICTURE_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bitmap bitmap = null;
                    Uri newImgUri = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(newImgUri, filePathColumn, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the picked image can't be queried, handling stops here and pictureUrl
                    // keeps its previous value.
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    // Reads the file path column of the first row; the bitmap is then decoded from
                    // that path.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();


                    // An OutOfMemoryError from a large image is caught and leaves bitmap null;
                    // that case is only logged, and the steps below still run with it.
                    try {
                        bitmap = BitmapFactory.decodeFile(imgDecodableString);
                    }catch (OutOfMemoryError e){
                        e.printStackTrace();
                    }

                    if (bitmap == null) Log.d(LOG_TAG, "image bitmap is null");
                    pictureUrl = getRealPathFromURI(getImageUri(getActivity(), bitmap));

                    bitmap = Utils.getCroppedBitmap(Utils.getQuadradBitmap(bitmap));

                    ivCamera.setImageBitmap(bitmap);
                    ivCamera.setPadding(0, 0, 0, 0);
                }
                break;

        }
    }

    /**
     * Inserts the bitmap into the MediaStore as a new image titled "Title" and returns its content
     * URI, or an empty URI when the insert returns null. Each successful call adds another image
     * to the store.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        }catch (Exception e){e.printStackTrace();}
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if(path == null) return Uri.parse("");
        return Uri.parse(path);
    }

    /**
     * Queries the URI and returns the DATA column of the first row as a file path, or an empty
     * string when the query throws or returns no cursor.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        }catch (Exception e){e.printStackTrace();}
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
        return "";
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.e(LOG_TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Continues makePicture or getPictureFromGallery after the user answers. The camera case
        // needs both results granted, in the requested order of camera then storage; the gallery
        // case needs the single storage result. A denial is only logged.
        switch (requestCode) {
            case Utils.allowPicture:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    Log.e(LOG_TAG, "Permission is granted");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, Utils.TAKE_PICTURE);
                }else{
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
            case Utils.allowGallery:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.e(LOG_TAG, "Permission is granted");
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, Utils.GET_PICTURE_FROM_GALLERY);
                }else{
                    Log.e(LOG_TAG, "Permission is not granted");
                }
                break;
        }
    }

    /**
     * The picker values 0 and 1 index gendersList, so the localized male or female text goes into
     * txtGender, and saveNewChild sends that displayed text as the gender.
     */
    private void openDialogChoseGender() {
        final String[] gendersList = {getActivity().getResources().getString(R.string.male_text),
                getActivity().getResources().getString(R.string.female_text)};

        final Dialog d = new Dialog(getActivity(),R.style.DialogTheme);
        d.setContentView(R.layout.custom_dialog_pick_gender);
        
        final NumberPicker myNumberPicker = (NumberPicker) d.findViewById(R.id.np_gender);

        myNumberPicker.setMinValue(0);
        myNumberPicker.setMaxValue(gendersList.length - 1);
        myNumberPicker.setDisplayedValues(gendersList);

        final Button btnOk = (Button) d.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtGender.setText(gendersList[myNumberPicker.getValue()]);
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
     */
    public void closeDialog(){
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    private void showProgressDialog(){
        pd.setContentView(R.layout.custom_progress_dialog);
        // Non-cancelable, so the user can't dismiss it while the save request runs.
        pd.setCancelable(false);
        ((TextView)pd.findViewById(R.id.txt_progress_text)).setText(R.string.wait_message);
        ((TextView)pd.findViewById(R.id.txt_progress_loading)).setText(R.string.loading_text);
        pd.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog here keeps it from outliving the fragment's view.
        closeDialog();
    }
}
