/*
 * Shows one image in a zoomable PhotoDraweeView and saves it to external storage on a long press.
 * The URL arrives through the fragment arguments set by newInstance, is read in onCreate, and
 * becomes a Fresco URI in onActivityCreated, whose controller listener passes the decoded size
 * back to the view. downloadImag resets the shared static Contents.ROOT_PATH, stops if a file with
 * a matching name is already there, and otherwise fetches the image with FinalHttp. On success it
 * shows a toast while the fragment is still attached and asks the media scanner to index the file.
 */
package com.melladex.guotuanseller.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melladex.guotuanseller.Contents;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.util.FileUtils;
import com.melladex.guotuanseller.util.FinalHttp;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.StorageUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.OnPhotoTapListener;
import com.facebook.drawee.view.OnViewTapListener;
import com.facebook.drawee.view.PhotoDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

// 图片轮播Fragment
public class ImageDetailFragment extends BaseFragment{
	/**
	 * Filled from the "url" argument in onCreate, or null when there are no arguments; it sets
	 * both the URI chosen in onActivityCreated and the file name used in downloadImag.
	 */
	private String imageUrl;

    private PhotoDraweeView photo_drawee_view;

    private int displayWidth;
    private Display currDisplay;
	private ProgressBar pogressBar;

    public ImageDetailFragment() {
    }

    /**
     * Folder name under the external storage root; downloadImag builds Contents.ROOT_PATH from it.
     */
    private String	imgPath = "guotuanseller";
    
    /**
     * Puts the URL in the arguments Bundle rather than a constructor field, so a fragment the
     * system rebuilds through the empty constructor still finds it in onCreate.
     */
    public static ImageDetailFragment newInstance(String imageUrl)
    {
        final ImageDetailFragment f = new ImageDetailFragment();
        
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;

        currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_imagedetail, container, false);
        photo_drawee_view = (PhotoDraweeView) v.findViewById(R.id.photo_drawee_view);
        pogressBar = (ProgressBar) v.findViewById(R.id.loading);
        pogressBar.setVisibility(View.GONE);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String uriStr;
        if (StringUtil.isNullOrEmpty(imageUrl)) {
            uriStr = "res://drawable-hdpi/" + R.drawable.default_big_normal_loadfail;

        }else {
            if (imageUrl.contains("http")) {
                uriStr = imageUrl;
            }else {
                uriStr = "file://"+imageUrl;
            }
        }

        Uri uri = Uri.parse(uriStr);
        PipelineDraweeControllerBuilder controllerP = Fresco.newDraweeControllerBuilder();
        controllerP.setUri(uri);
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one.
        controllerP.setOldController(photo_drawee_view.getController());
        controllerP.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                // Returns without sizing the view when Fresco reports no image info or the view
                // field is null.
                if (imageInfo == null || photo_drawee_view == null) {
                    return;
                }
                // Passes the decoded width and height to the view so it can scale and fit the
                // picture by its real size.
                photo_drawee_view.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        photo_drawee_view.setController(controllerP.build());



        photo_drawee_view.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                Toast.makeText(view.getContext(), "onPhotoTap :  x =  " + x + "; y = " + y,
                        Toast.LENGTH_SHORT).show();
            }
        });
        photo_drawee_view.setOnViewTapListener(new OnViewTapListener(){
            @Override
            public void onViewTap(View view, float x, float y) {
                Toast.makeText(view.getContext(), "onViewTap", Toast.LENGTH_SHORT).show();
            }
        });

        // A long press starts the save; returning true consumes the event so no normal click
        // follows.
        photo_drawee_view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                downloadImag();
                return true;
            }
        });



    }

    @Override
    protected void handleMsg(Message msg) {

    }

	@SuppressWarnings("deprecation")
	public void downloadImag() {
		// Goes on only when StorageUtil reports more than 102400 of free external space; otherwise
		// checkSdk shows its dialog and nothing is saved.
		if (StorageUtil.getAvailableExternalMemorySize() > 102400) {
			// Overwrites the static Contents.ROOT_PATH on every save, so any code that reads that
			// field afterwards sees this folder.
			Contents.ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+imgPath+"/";
			File mfile = new File(Contents.ROOT_PATH);
			File[] files = mfile.listFiles();
			// listFiles() returns null when the directory does not exist yet
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					// Treats the image as already saved when any file path in the folder contains
					// the folder plus the base name derived from imageUrl; for base name "abc",
					// ".../guotuanseller/abc.jpeg" matches and hint() is shown instead of a second
					// download.
					if (file.getPath().contains(Contents.ROOT_PATH + FileUtils.getFileNameNoFormat(imageUrl))) {
						hint();
						return;
					}
				}
			}
		} else {
			checkSdk();
			return;
		}
		FinalHttp ft = new FinalHttp();
		// The picture may land after this page was swiped away; the application context outlives it.
		final Context app = getActivity().getApplicationContext();
		// Saves under the same base name the check above uses, with ".jpeg" appended, so the next
		// long press on this image finds the file and stops.
		String str = Contents.ROOT_PATH + FileUtils.getFileNameNoFormat(imageUrl) + ".jpeg";

		// onStart, onLoading and onFailure only write to LogUtil; the user sees a result only from
		// onSuccess.
		ft.download(imageUrl, str, true, new AjaxCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.showPrint("onStart:");
			}

			@Override
			public void onLoading(long count, long current, String url) {

				LogUtil.showPrint("onLoading:"+current+"");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtil.showPrint("onFailure:"+strMsg);

			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				LogUtil.showPrint("onSuccess:"+t.getPath());
				// Shows the toast only while the fragment still has an activity; the scan below
				// runs either way.
				if (getActivity() != null) {
					savePictureOk();
				}
				// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the media
				// scanner to index the new picture, so gallery apps list it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(t);
				intent.setData(uri);
				app.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Shows as a toast the same message string that hint() puts in its dialog.
	 */
	public void savePictureOk() {
		showToastMsg("\u9365\u5267\u5896\u5bb8\u8e6d\u7b05");
	}

	/**
	 * Shown when a matching file already exists; the single button has an empty handler, so
	 * pressing it only dismisses the dialog.
	 */
	public void hint() {
		new AlertDialog.Builder(getActivity()).setTitle("\u93bb\u612e\u305a").setMessage("\u9365\u5267\u5896\u5bb8\u8e6d\u7b05").setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}

	public void checkSdk() {
		// Logs the reported free space, the value that failed the threshold in downloadImag,
		// before showing the dialog.
		LogUtil.showPrint(" initService "+StorageUtil.getAvailableExternalMemorySize());
		new AlertDialog.Builder(getActivity()).setTitle("SD\u701b\u6a3a\u504d\u7ecc\u6d2a\u68ff\u6d93\u5d88\u51bb").setMessage("\u6d5c\u77ba~\u93ae\u3127\u6b91SD\u9357\u2033\u74e8\u934c\u3127\u2516\u95c2\u7fe0\u7b09\u74d2\u7b79\u7d1d\u7487\u950b\u7afb\u941e\u55d5\u7af4\u6d5c\u6d9a\u2516\u95c2\u8fbe\u7d12").setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}
}
