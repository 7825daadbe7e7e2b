/*
 * Builds a figure from a skin image and saves it as a PNG, with the head drawn at twice the body's
 * scale. On start the activity asks for storage permission, and the floating button first opens
 * the gallery. onActivityResult crops fixed areas of the chosen image into head, body and limb
 * bitmaps, enlarges them without smoothing, and switches the button to save mode through the check
 * flag. Two spinners change view padding to shrink or fill parts, and a dialog sets the backdrop
 * to a cropped photo or a picked color. Saving captures the container to a PNG, registers it with
 * the media scanner and ends the activity; the back key shows a close ad or an exit dialog.
 */
package com.zennora.bighead2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own close-ad listener; of the listener callbacks, only onRightClicked changes
 * anything, by ending the activity.
 */
public class MainActivity extends AppCompatActivity implements CaulyCloseAdListener {
    /**
     * The layout captured on save; its background color is the backdrop that the color dialog
     * sets.
     */
    private RelativeLayout container;
    private ImageButton fb;
    /**
     * The part views stay null until a skin is loaded, because they are looked up only in
     * onActivityResult.
     */
    private ImageView rp, lp, legr, legl, head, backg, body, lari;
    private Bitmap head_bitmap, body_bitmap, rp_bitmap, lp_bitmap, legr_bitmap, legl_bitmap, lari_bitmap;
    /**
     * skin_size is decoded only to read the image height; rp_shown and legr_shown hold either the
     * cropped parts or mirrored copies of lp and legl, depending on that height.
     */
    private Bitmap skin_size, rp_shown, legr_shown;
    private Spinner hat, tdr_body;
    private LinearLayout splay;
    
//Color
    private ColorPicker picker;
    private SVBar svbar;
    private OpacityBar opacitybar;
    private SaturationBar saturationbar;
    private ValueBar valuebar;
    private Button colorSelect;
    /**
     * Color kept from the last confirmed pick and offered as the picker's old center color; 0
     * means none yet, so a picked fully transparent black (value 0) is treated the same as no
     * pick.
     */
    int oldcolor;
    
//MEDIA
    final int REQ_CODE_SELECT_IMAGE = 100;
    /**
     * Request codes that onActivityResult uses to tell a backdrop photo pick from a skin pick.
     */
    final int REQ_CODE_SELECT_BACKGROUND = 101;
    /**
     * Millisecond stamp set on each save and used only to make the file name unique.
     */
    long time;
    
    
//AD
	private static final String APP_CODE = "YOUR_APP_CODE";
	/**
	 * Built in onCreate; onKeyDown reads it without a null check, so it must exist before any key
	 * event.
	 */
	CaulyCloseAd mCloseAd;
	
//check
    int check = 0;
    Random mRand;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

		// The close ad is configured with the app code, and this activity is registered as its
		// listener before any back key can reach onKeyDown.
		CaulyAdInfo closeAdInfo = new CaulyAdInfoBuilder(APP_CODE).build();
        mCloseAd = new CaulyCloseAd();
        mCloseAd.setAdInfo(closeAdInfo);
        mCloseAd.setCloseAdListener(this);

        container = (RelativeLayout) findViewById(R.id.img);
        backg = (ImageView) findViewById(R.id.backg);
        mRand = new Random();

        // Runs before the permission check, so on a new version code the notice dialog opens on
        // the first launch.
        showUpdate();
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            // If either storage permission is refused, the activity shows the denied list and
            // closes, since saving and reading the skin both need storage.
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(MainActivity.this, getString(R.string.whyde) + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();

            }
        };
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage(R.string.permissionneed)
                .setDeniedMessage(R.string.whyde)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();

        
//색상 피커
        colorSelect = (Button) findViewById(R.id.color_select);
        colorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder select = new AlertDialog.Builder(MainActivity.this);

                // Item index 0 picks a photo and index 1 opens the color picker; the switch below
                // relies on this order.
                final CharSequence[] setitems = new CharSequence[]{getString(R.string.set_picture), getString(R.string.set_color)};

                select.setItems(setitems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        switch (id) {
                            case 0: // 사진 설정
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                                intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The extras ask the gallery for a square crop of 300 by 300
                                // pixels, returned as a bitmap in the "data" extra that
                                // onActivityResult reads.
                                intent.putExtra("crop", "true");
                                intent.putExtra("aspectX", 1);
                                intent.putExtra("aspectY", 1);
                                intent.putExtra("outputX", 300);
                                intent.putExtra("outputY", 300);
                                try {
                                    startActivityForResult(intent, REQ_CODE_SELECT_BACKGROUND);
                                } catch (ActivityNotFoundException e) {
                                }
                                break;

                            case 1: // 색상 설정
                                View color = getLayoutInflater().inflate(R.layout.color, null);
                                picker = (ColorPicker) color.findViewById(R.id.picker);
                                svbar = (SVBar) color.findViewById(R.id.svbar);
                                opacitybar = (OpacityBar) color.findViewById(R.id.opacitybar);
                                saturationbar = (SaturationBar) color.findViewById(R.id.saturationBar);
                                valuebar = (ValueBar) color.findViewById(R.id.valuebar);

                                // The four bars are linked to the picker so that changes to
                                // saturation, value or opacity affect the color that getColor
                                // returns.
                                picker.addSVBar(svbar);
                                picker.addOpacityBar(opacitybar);
                                picker.addSaturationBar(saturationbar);
                                picker.addValueBar(valuebar);
                                picker.getColor();
                                if (oldcolor != 0) {
                                    picker.setOldCenterColor(oldcolor);
                                } else
                                    picker.setOldCenterColor(picker.getColor());
                                AlertDialog.Builder colors = new AlertDialog.Builder(MainActivity.this);
                                colors.setView(color).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The photo is cleared first so the new container color is
                                        // not hidden behind the backdrop image.
                                        backg.setImageBitmap(null);
                                        container.setBackgroundColor(picker.getColor());
                                        // Remembered so the next opening of the picker shows this
                                        // color as the old center color.
                                        oldcolor = picker.getColor();
                                    }
                                }).setNegativeButton("Cancel",null).show();


                                break;
                        }
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = select.create();
                alertDialog.show();
            }
        });

        
//크기 (모자)
        hat = (Spinner) findViewById(R.id.tdr_select);
        hat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Small puts 10 pixels of padding on each side of the head view, so the image
                // draws inside a smaller area; big removes the padding so the image fills the
                // view.
                switch (position) {
                    case 0: // small
                        // head is assigned only after a skin is loaded, so this assumes a skin has
                        // been picked before a selection arrives.
                        head.setPadding(10, 10, 10, 10);
                        break;
                    case 1: //big
                        head.setPadding(0, 0, 0, 0);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        
        
//크기 (팔다리 몸)
        tdr_body = (Spinner) findViewById(R.id.tdr_body_select);
        tdr_body.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Small pads the outer and bottom edges with 10 pixels and the inner edges of the
                // legs with 5, so the parts shrink toward each other with no padding at the top;
                // big clears all padding.
                switch (position) {
                    case 0: // small
                        body.setPadding(10, 0, 10, 10);
                        lp.setPadding(10, 0, 0, 10);
                        rp.setPadding(0, 0, 10, 10);
                        legl.setPadding(10, 0, 5, 10);
                        legr.setPadding(5, 0, 10, 10);
                        break;
                    case 1: // big
                        body.setPadding(0, 0, 0, 0);
                        lp.setPadding(0, 0, 0, 0);
                        rp.setPadding(0, 0, 0, 0);
                        legl.setPadding(0, 0, 0, 0);
                        legr.setPadding(0, 0, 0, 0);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


// 저장
        fb = (ImageButton) findViewById(R.id.fab);
        fb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With check at 0 the click opens the gallery, and onActivityResult decides the
                // next mode from the result.
                if (check == 0) {
//이미지 선택
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                    intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
                } else {
//저장
                    time = System.currentTimeMillis();
                    Bitmap captureView;
                    // The drawing cache gives a bitmap of the container as currently shown,
                    // including backdrop, padding and part images.
                    container.buildDrawingCache();
                    captureView = container.getDrawingCache();
                    File saveDir = new File(Environment.getExternalStorageDirectory() + "/BigHead/");
                    // The file name joins the stamp with a prefix and suffix; for example, a stamp
                    // of 12345 gives BigHead/bh12345.PNG under external storage.
                    File file = new File(saveDir + "/bh" + String.valueOf(time) + ".PNG");
                    try {
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                        captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        Toast.makeText(getApplicationContext(), R.string.save, Toast.LENGTH_SHORT).show();
                        // The media scanner is given the new path so the image can show up in
                        // gallery apps.
                        MediaScanner ms = MediaScanner.newInstance(MainActivity.this);
                        ms.mediaScanning(file.getPath());
                        Toast.makeText(getApplicationContext(), R.string.medias, Toast.LENGTH_LONG).show();
                        // finish only schedules the activity to close, so the steps below still
                        // run and start the viewer.
                        finish();


                        Uri targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String dirPath = Environment.getExternalStorageDirectory().toString() + "/BigHead";
                        // The query parameter carries the hash of the lowercased folder path as a
                        // bucket id, so the viewer is pointed at the BigHead folder.
                        targetUri = targetUri
                                .buildUpon()
                                .appendQueryParameter("bucketId",
                                        String.valueOf(dirPath.toLowerCase().hashCode()))
                                .build();
                        Intent vintent = new Intent(Intent.ACTION_VIEW, targetUri);
                        startActivity(vintent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.savefail, Toast.LENGTH_SHORT).show();
                    }

                }

                }
        });

    }
    


// MAIN MENU
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both cases fall through to the super call, so the result is the default one even when an
        // item was handled.
        switch (id) {

            
            case R.id.action_use://설명
                // Opens a fixed web search in a browser, and the two toasts then tell the user
                // where to find the instructions.
                Uri url = Uri.parse("https://search.naver.com/search.naver?where=post&sm=tab_jum&ie=utf8&query=%EB%A7%88%EC%9D%B8%ED%81%AC%EB%9E%98%ED%94%84%ED%8A%B8+%EB%8C%80%EB%91%90%EC%A7%A4+%EB%A7%8C%EB%93%A4%EA%B8%B0+%EC%95%B1!+%EC%84%A4%EB%AA%85+%EB%B0%8F+%EC%82%AC%EC%9A%A9%EB%B2%95!");
                Intent loadWeb = new Intent(Intent.ACTION_VIEW, url);
                startActivity(loadWeb);
                Toast.makeText(this, "첫번째 블로그또는 Sample의 블로그로 들어가서 설명을 봐 주세요.", Toast.LENGTH_LONG).show();
                Toast.makeText(this, "해당 블로그는 개발자의 블로그 입니다.", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_advert://광고
                Uri marketUrl = Uri.parse("market://details?id=com.zennora.bigheadpro");
                Intent loadMarket = new Intent(Intent.ACTION_VIEW, marketUrl);
                try {
                    startActivity(loadMarket);
                } catch (ActivityNotFoundException e) {
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showUpdate() {
        try {
            Preference mPref = new Preference(getApplicationContext());
            PackageManager packageManager = this.getPackageManager();
            // Only versionCode is read; it is compared with the value saved under "Cooood1", which
            // defaults to 0.
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA); //버전정보, 값을 요청


            int currentVersionNumber = info.versionCode;
            int savedVersionNumber = mPref.getInt("Cooood1", 0);
            // The new version code is saved before the dialog is shown, so the notice appears once
            // per installed version, including the first launch.
            if (savedVersionNumber != currentVersionNumber) {
                mPref.putInt("Cooood1", currentVersionNumber);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.use);
                builder.setMessage(R.string.usemessage);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();

            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
//ALBUM
        if (requestCode == REQ_CODE_SELECT_BACKGROUND) {

            if (resultCode == RESULT_OK) {
                // A cancelled or failed crop skips this block, and missing extras leave the
                // backdrop unchanged.
                Bundle extra = data.getExtras();

                if (extra != null) {
                    Bitmap photo = extra.getParcelable("data");
                    backg.setImageBitmap(photo);
                }
            }
        } else if (requestCode == REQ_CODE_SELECT_IMAGE) {

            if (resultCode == RESULT_OK) {
                // The switch to save mode happens before decoding, so a skin that fails to decode
                // still leaves the button in save mode.
                check = 1;
                fb.setImageResource (R.drawable.ic_get_app_black_24dp);
                try {
                    lari = (ImageView) findViewById(R.id.head_lari);
                    head = (ImageView) findViewById(R.id.head);
                    body = (ImageView) findViewById(R.id.body);
                    rp = (ImageView) findViewById(R.id.rp);
                    lp = (ImageView) findViewById(R.id.lp);
                    legr = (ImageView) findViewById(R.id.legr);
                    legl = (ImageView) findViewById(R.id.legl);
                    // Each getBitmap call decodes the whole image again from the same Uri; the
                    // createBitmap calls then cut out fixed areas. An image too small for a crop
                    // makes createBitmap throw, which the last catch clause handles, and the
                    // remaining parts are left as they were.
                    skin_size = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    lari_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Each part is cropped first, so only the crop is scaled. The crop (40,8,8,8) is
                    // the 8x8 skin area at (40,8); each of its pixels becomes a 20x20 block.
                    // Filtering is off so edges stay sharp.
                    lari_bitmap = Bitmap.createBitmap(lari_bitmap, 40, 8, 8, 8);
                    // With an 8 by 8 crop, the result is 160 by 160 pixels.
                    lari_bitmap = Bitmap.createScaledBitmap(lari_bitmap, lari_bitmap.getWidth() * 20, lari_bitmap.getHeight() * 20, false);
                    head_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // (8,8,8,8) is the 8x8 skin area at (8,8). Head and lari share the same scale
                    // so they line up when stacked.
                    head_bitmap = Bitmap.createBitmap(head_bitmap, 8, 8, 8, 8);
                    head_bitmap = Bitmap.createScaledBitmap(head_bitmap, head_bitmap.getWidth() * 20, head_bitmap.getHeight() * 20, false);
                    body_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Body and limbs use x10, half the head's scale, so the head is drawn twice as
                    // large per skin pixel.
                    // (20,20,8,12) is the 8x12 skin area at (20,20).
                    body_bitmap = Bitmap.createBitmap(body_bitmap, 20, 20, 8, 12);
                    // The 8 by 12 crop becomes 80 by 120 pixels.
                    body_bitmap = Bitmap.createScaledBitmap(body_bitmap, body_bitmap.getWidth() * 10, body_bitmap.getHeight() * 10, false);
                    lp_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // (44,20,4,12) is the 4x12 skin area at (44,20).
                    lp_bitmap = Bitmap.createBitmap(lp_bitmap, 44, 20, 4, 12);
                    // The limbs are 4 by 12 crops that become 40 by 120 pixels.
                    lp_bitmap = Bitmap.createScaledBitmap(lp_bitmap, lp_bitmap.getWidth() * 10, lp_bitmap.getHeight() * 10, false);
                    legl_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // (4,20,4,12) is the 4x12 skin area at (4,20).
                    legl_bitmap = Bitmap.createBitmap(legl_bitmap, 4, 20, 4, 12);
                    legl_bitmap = Bitmap.createScaledBitmap(legl_bitmap, legl_bitmap.getWidth() * 10, legl_bitmap.getHeight() * 10, false);

                    // A height of 64 or more means the image has separate areas for rp and legr; a
                    // 32-pixel-high image takes the else branch.
                    if (skin_size.getHeight() >= 64) {
                        rp_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        // (36,52,4,12) is the 4x12 skin area at (36,52).
                        rp_bitmap = Bitmap.createBitmap(rp_bitmap, 36, 52, 4, 12);
                        rp_bitmap = Bitmap.createScaledBitmap(rp_bitmap, rp_bitmap.getWidth() * 10, rp_bitmap.getHeight() * 10, false);
                        legr_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        // (20,52,4,12) is the 4x12 skin area at (20,52).
                        legr_bitmap = Bitmap.createBitmap(legr_bitmap, 20, 52, 4, 12);
                        legr_bitmap = Bitmap.createScaledBitmap(legr_bitmap, legr_bitmap.getWidth() * 10, legr_bitmap.getHeight() * 10, false);
                        rp_shown = rp_bitmap;
                        legr_shown = legr_bitmap;
                    } else {
                        // older 64x32 skins have no right arm/leg, so mirror the left ones
                        Matrix sideInversion = new Matrix();
                        // A scale of -1 on x flips the bitmap left to right; createBitmap applies
                        // this matrix to the whole 40 by 120 source, so the copy keeps the same
                        // size.
                        sideInversion.setScale(-1, 1);
                        rp_shown = Bitmap.createBitmap(lp_bitmap, 0, 0, lp_bitmap.getWidth(), lp_bitmap.getHeight(), sideInversion, false);
                        legr_shown = Bitmap.createBitmap(legl_bitmap, 0, 0, legl_bitmap.getWidth(), legl_bitmap.getHeight(), sideInversion, false);

                    }

                    lari.setImageBitmap(lari_bitmap);
                    // lari has a transparent background so the head underneath shows through the
                    // see-through pixels, while the other parts get a black background.
                    lari.setBackgroundColor(Color.TRANSPARENT);
                    head.setImageBitmap(head_bitmap);
                    head.setBackgroundColor(Color.BLACK);
                    body.setImageBitmap(body_bitmap);
                    body.setBackgroundColor(Color.BLACK);
                    lp.setImageBitmap(lp_bitmap);
                    lp.setBackgroundColor(Color.BLACK);
                    rp.setImageBitmap(rp_shown);
                    rp.setBackgroundColor(Color.BLACK);
                    legl.setImageBitmap(legl_bitmap);
                    legl.setBackgroundColor(Color.BLACK);
                    legr.setImageBitmap(legr_shown);
                    legr.setBackgroundColor(Color.BLACK);
                    Toast.makeText(getApplicationContext(), R.string.niceskin, Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The part controls become visible after any successful pick, even if decoding
                // threw.
                splay = (LinearLayout) findViewById(R.id.splay);
                splay.setVisibility(View.VISIBLE);
            }
            else {
                // A cancelled pick resets to gallery mode and restores the add icon.
                check = 0;
                fb.setImageResource (R.drawable.ic_add_black_24dp);
                Toast.makeText(getApplicationContext(), R.string.deskin, Toast.LENGTH_SHORT).show();

            }
        }
    }
    


//KEY     
    @Override
	protected void onResume() {
		super.onResume();

        if (mCloseAd != null) {
            // Resumes the close ad, as the ad library expects in onResume.
            mCloseAd.resume(this);
        }
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is always consumed by returning true; the activity closes only through the ad's
        // right button or the dialog's positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCloseAd.isModuleLoaded()) {
                mCloseAd.show(this);
            } else {
                showDefaultClosePopup();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
	 * Show default two button exit popup
	 */
    private void showDefaultClosePopup() {
    	
    	// The dialog has an empty title; the positive button closes the activity and the negative
    	// button only dismisses the dialog.
    	new AlertDialog.Builder(this)
		.setTitle("")
		.setMessage("종료 하시겠습니까?")
		.setPositiveButton("예", new DialogInterface.OnClickListener()
		{
	        public void onClick(DialogInterface dialog, int which) {
	            finish();
	        }
	    })
	    .setNegativeButton("아니요", null)
	    .show();
		
	}
     


// AD
	@Override
	public void onReceiveCloseAd(CaulyCloseAd ad, boolean isChargableAd) {
	}

	@Override
	public void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errCode, String errMsg) {
	}

	@Override
	public void onShowedCloseAd(CaulyCloseAd ad, boolean isChargable) {
	}

	@Override
	public void onLeftClicked(CaulyCloseAd ad) {
	}

	@Override
	public void onRightClicked(CaulyCloseAd ad) {
		// The ad's right button is treated as the exit choice, so the activity closes.
		finish();
	}

	@Override
	public void onLeaveCloseAd(CaulyCloseAd ad) {
		
	}
     
}
