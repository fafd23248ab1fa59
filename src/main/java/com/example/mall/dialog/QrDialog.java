/*
 * Shows a centred dialog and, when its save button is tapped, renders viewRelativeLayout into a
 * white-backed bitmap and writes it as a JPEG into the public DCIM directory. On success it
 * registers the file with MediaStore and the media scanner, shows the path in a toast and
 * dismisses. The flow is click, createBitmap, loadBitmapFromView, saveQr, doSave, then a
 * FileSaveResult callback. mQRBitmap carries the rendered image from rendering to writing and is
 * recycled when the dialog is dismissed.
 */
package com.example.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.example.mall.R;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener mItemSelectListener;

    RelativeLayout viewRelativeLayout;
    private Bitmap mQRBitmap;

    public void setItemListener(OnNoticeListener listener) {
        mItemSelectListener = listener;
    }

    public QrDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Recycling frees the pixel memory. The isRecycled check keeps a repeated dismiss
                // from touching a bitmap that was already freed, and setting the field to null
                // makes any later doSave report failure instead of writing a dead bitmap.
                if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
                    mQRBitmap.recycle();
                    mQRBitmap = null;
                }
            }
        });
        viewRelativeLayout = findViewById(R.id.viewRelativeLayout);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createBitmap(viewRelativeLayout);//创建一个位图并保存

            }
        });
    }

    //把view转换为bitmap
    private Bitmap loadBitmapFromView(View v) {
        //createBitmap创建一个空位图
        int w = v.getWidth();
        int h = v.getHeight();
        // Bitmap.createBitmap throws when w or h is 0, so the view must already be laid out;
        // reaching this only from a click ensures that. At ARGB_8888 a 600x800 view takes
        // 600*800*4 = 1,920,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // JPEG has no alpha channel, so this fill decides what shows behind any transparent parts
        // of the layout in the saved file.
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        // Because layout was set to 0,0 just above, the view draws from the bitmap's top-left
        // corner and fills exactly w by h pixels.
        v.draw(c);
        return bmp;
    }

    private void createBitmap(RelativeLayout relativeLayout) {
        relativeLayout.setDrawingCacheEnabled(true);//开启绘图缓冲
        relativeLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);//设置质量
        relativeLayout.setDrawingCacheBackgroundColor(Color.BLACK);//设置绘图缓冲的背景色
        mQRBitmap = loadBitmapFromView(relativeLayout);
        saveQr();
    }

    /**
     * 保存二维码到相册
     */
    private void saveQr() {
        // Only the success path acts. For IO errors doSave has already shown the failure toast,
        // and for a null bitmap nothing visible happens and the dialog stays open.
        doSave((ok, path, fileName) -> {
            if (ok) {
                try {
                    // Registers the saved file with the gallery provider. A FileNotFoundException
                    // is only logged, and the scan, toast and dismiss below still run.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the new path; passing null for the MIME types
                // and the callback means no completion notice comes back.
                MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
                ToastUtil.show("已保存" + path);
                dismiss();
            }
        });
    }

    private void doSave(FileSaveResult fileSaveResult) {
        // The bitmap is null when nothing has been rendered yet, or after a dismiss has recycled
        // it.
        if (mQRBitmap == null) {
            fileSaveResult.onSave(false, null, null);
            return;
        }
        // The directory is not created here; if it is missing, the FileOutputStream below throws
        // FileNotFoundException and the failure toast is shown.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String absolutePath = appDir.getAbsolutePath();
        // The name is "qr" plus the current time in milliseconds, so two saves within the same
        // millisecond pick the same path, and the exists check below then replaces the older file.
        String fileName = "qr" + System.currentTimeMillis();
        try {
            File file = new File(absolutePath, fileName + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // A quality of 100 asks for the least lossy JPEG the encoder can produce.
            mQRBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            fileSaveResult.onSave(true, file.getAbsolutePath(), fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            fileSaveResult.onSave(false, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            fileSaveResult.onSave(false, null, null);
        }
    }

    /**
     * Lets doSave report success together with the absolute path and the base file name (without
     * ".jpg"); on failure it passes null for both.
     */
    private interface FileSaveResult {
        void onSave(boolean ok, String path, String fileName);
    }
}
