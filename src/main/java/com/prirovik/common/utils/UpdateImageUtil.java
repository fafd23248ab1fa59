/*
 * One shared instance handles one pick at a time. start stores the listener, folder and crop flag,
 * then adds PickFragment, which opens the gallery picker and reads these fields back through
 * getInstance. On the result, the fragment either crops square into a new file or copies the
 * picked content into a new file. upload then sends that file and hands the returned "url" to the
 * listener. A second start before the first finishes overwrites the stored fields.
 */
package com.prirovik.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnUpdateImgListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Lets the user pick an image (and crop it, when an app can), uploads it to /api/upload/image and
 * calls back with its URL. The picker's result is received by a headless fragment added to the screen, so the
 * screen needs no onActivityResult. Crop output goes through the FileProvider
 * "<package>.fileprovider" over the app folder.
 */
public class UpdateImageUtil {
    private static final String TAG = "UpdateImageUtil";
    private static UpdateImageUtil sInstance;
    private OnUpdateImgListener mListener;
    private String mDir;
    private boolean mCrop;
    private File mCropFile;

    private UpdateImageUtil() {
    }

    public static UpdateImageUtil getInstance() {
        if (sInstance == null) {
            synchronized (UpdateImageUtil.class) {
                if (sInstance == null) {
                    sInstance = new UpdateImageUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Picks an image and uploads it; dir names the local folder the copy is kept in.
     */
    public void startSelector(Activity activity, String dir, OnUpdateImgListener listener) {
        start(activity, dir, false, listener);
    }

    /**
     * Picks an image, crops it square and uploads the cropped one.
     */
    public void startSelectorWithCrop(Activity activity, String dir, OnUpdateImgListener listener) {
        start(activity, dir, true, listener);
    }

    /**
     * activity must be a FragmentActivity, or the cast throws ClassCastException; the fragment is
     * added synchronously, even after the activity has saved its state.
     */
    private void start(Activity activity, String dir, boolean crop, OnUpdateImgListener listener) {
        mListener = listener;
        mDir = dir;
        mCrop = crop;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(new PickFragment(), TAG).commitNowAllowingStateLoss();
    }

    private File newFile() {
        // Always named img_<millis>.jpg in the caller's folder under the app folder, whatever
        // format the source has.
        return new File(FileUtils.getInstance().getDir(mDir), "img_" + System.currentTimeMillis() + ".jpg");
    }

    private void upload(final File file) {
        // Captured now so that this upload answers the listener of its own pick even if a later
        // start replaces mListener.
        final OnUpdateImgListener listener = mListener;
        // JsonBean<Map<String, String>> makes HttpClient.parse read data as a string map; failures
        // are toasted by the default onError, and the listener is called only on code 1.
        HttpClient.getInstance().upload("/api/upload/image", file, new TradeHttpCallback<JsonBean<Map<String, String>>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<Map<String, String>> bean) {
                listener.onSuccess(bean.getData().get("url"), file);
            }
        });
    }

    /**
     * Starts the picker and the crop and receives their results.
     */
    public static class PickFragment extends Fragment {
        private static final int REQ_PICK = 1;
        private static final int REQ_CROP = 2;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When the fragment is recreated it is restored with saved state and must not open a
            // second picker.
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                if (intent.resolveActivity(requireActivity().getPackageManager()) == null) {
                    // Falls back to ACTION_GET_CONTENT when no app handles ACTION_PICK for images.
                    intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
                startActivityForResult(intent, REQ_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            UpdateImageUtil util = getInstance();
            // A cancel, a missing URI or an unknown request code calls no listener and only
            // removes the fragment below.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQ_PICK && data != null && data.getData() != null) {
                    // If the crop starts, return early so the fragment stays to receive REQ_CROP;
                    // if no crop app exists, the uncropped image is uploaded instead.
                    if (util.mCrop && startCrop(util, data.getData())) {
                        return;
                    }
                    uploadCopy(util, data.getData());
                } else if (requestCode == REQ_CROP) {
                    util.upload(util.mCropFile);
                }
            }
            // Removed after every handled result, so the next start adds a fresh fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /**
         * False when no app can crop.
         */
        private boolean startCrop(UpdateImageUtil util, Uri source) {
            util.mCropFile = util.newFile();
            Uri output = FileProvider.getUriForFile(requireContext(),
                    requireContext().getPackageName() + ".fileprovider", util.mCropFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // Asks for the 300 by 300 result to be written to the output URI rather than returned
            // in the Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Putting the output URI in the ClipData lets the grant flags below cover it, not only
            // the source URI.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQ_CROP);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        private void uploadCopy(UpdateImageUtil util, Uri uri) {
            File file = util.newFile();
            // The picked content URI has no usable file path, and HttpClient.upload needs a File,
            // so the content is copied into a new file first.
            if (copy(uri, file)) {
                util.upload(file);
            } else {
                ToastUtil.show("图片读取失败");
            }
        }

        private boolean copy(Uri uri, File file) {
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return true;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
