/*
 * Sends the user to the gallery with a pick intent under request code 1. When a picture comes
 * back, it looks up the picture's file path in the media provider's DATA column and starts
 * MainActivity with that path as the "picture" extra. The code in the button's handler and the
 * check in onActivityResult must stay equal for the result to be used.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import mivevo.frameapp.R;

/**
 * Lets the user choose a picture from the gallery and opens the editor with its file path.
 */
public class Imgpicker_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgpicker);
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null data intent starts nothing and leaves
        // the picker open, which AppTest's cancelled-pick test relies on.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            // Only the first row is read, as one picked URI is queried.
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            startActivity(new Intent(this, MainActivity.class).putExtra("picture", picturePath));
        }
    }
}
