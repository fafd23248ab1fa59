/*
 * Shows the member's QR code and saves a picture of its container to the public DCIM folder. At
 * start it fetches a string from the qrCode endpoint and, when that string is non-empty, draws it
 * as a 600-pixel QR bitmap. Tapping save draws the whole container layout onto a white bitmap kept
 * in mQRBitmap and writes it as a JPEG. On success it registers the file with the media store,
 * asks the media scanner to index the path and shows the path in a toast; the bitmap is recycled
 * in onDestroy.
 */
package com.example.mall.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mall.R;
import com.king.zxing.util.CodeUtils;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *我的二维码
 */
public class MyQR extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    ImageView qr;
    /**
     * Holds the latest snapshot from createBitmap; it is replaced on each save tap and recycled in
     * onDestroy.
     */
    private Bitmap mQRBitmap;
    LinearLayout view;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_myqr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.baocun).setOnClickListener(this);
         qr = (ImageView) findViewById(R.id.qr);
        view = (LinearLayout) findViewById(R.id.view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getData();

    }

    private void getData() {

        HttpClient.getInstance().posts("/api/member/qrCode", null, new TradeHttpCallback<JsonBean<String>>() {
            @Override
            public void onSuccess(JsonBean<String> bean) {
                // A null or empty response string leaves the image view as it is.
                if (!TextUtils.isEmpty(bean.getData())){

                    // 600 is the size in pixels passed to CodeUtils, and the text colour resource
                    // is passed as the code colour.
                    qr.setImageBitmap(CodeUtils.createQRCode(bean.getData(), 600, getResources().getColor(R.color.text)));
                }

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {

         if (v.getId()==R.id.baocun){
             createBitmap(view);
         }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
            mQRBitmap.recycle();
            mQRBitmap = null;
        }
    }
    private void createBitmap(LinearLayout view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.BLACK);

        // The snapshot has to be stored before saveQr runs, because doSave reports failure when
        // mQRBitmap is null.
        mQRBitmap = loadBitmapFromView(view);
        saveQr();
    }


    private Bitmap loadBitmapFromView(View view) {
        // Uses the view's current laid-out size. createBitmap throws IllegalArgumentException if
        // either size is 0, for example if the view has not been laid out.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives a solid background wherever the view paints nothing, since JPEG
        // keeps no transparency.
        canvas.drawColor(Color.WHITE);
        // Laying the view out at the origin makes draw render it at (0,0) on the canvas, whatever
        // its position in its parent.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    private void saveQr() {
        doSave(new FileSaveResult() {
            @Override
            public void onSave(boolean success, String filePath, String name) {
                if (success) {
                    try {
                        // Registers the written file with the media store under its timestamp
                        // name; a FileNotFoundException here is only logged, and the scan and the
                        // toast still run.
                        MediaStore.Images.Media.insertImage(getContentResolver(), filePath, name, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Scanning the path lets gallery apps see the new file; no completion callback
                    // is passed.
                    MediaScannerConnection.scanFile(MyQR.this, new String[]{filePath}, null,
                            null);
                    ToastUtil.show("已保存" + filePath);
                }
            }
        });
    }


    /**
     * Called by doSave with true, the absolute path and the base name on success, or with false
     * and two nulls on failure.
     */
    private interface FileSaveResult {
        void onSave(boolean success, String pathName, String name);
    }

    private void doSave(FileSaveResult listener) {
        if (mQRBitmap == null) {
            listener.onSave(false, null, null);
            return;
        }
        // Files are written to the shared DCIM directory on external storage.
        String savePath = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM).
                getAbsolutePath();
        // The name is qr followed by the current epoch milliseconds, so taps in different
        // milliseconds give distinct files.
        String fileName = "qr" + System.currentTimeMillis();
        // 首先保存图片
        try {

            File file = new File(savePath, fileName + ".jpg");
            // A file with the same name is removed before writing, so the new JPEG replaces it.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting; the stream is flushed and closed
            // before the success callback receives the path.
            mQRBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // 其次把文件插入到系统图库
            listener.onSave(true, file.getAbsolutePath(), fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            // Both failure branches show the same failure toast and report false, so saveQr does
            // nothing more.
            listener.onSave(false, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            listener.onSave(false, null, null);
        }
    }

}
