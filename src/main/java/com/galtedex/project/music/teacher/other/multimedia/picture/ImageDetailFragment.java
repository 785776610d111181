/*
 * Shows one bitmap taken from the fragment's arguments in an ImageView wrapped by a
 * PhotoViewAttacher. A tap on the photo finishes the hosting activity. A long press copies the url
 * and bitmap into a new bundle and opens DealPicture001Dialog, widened to the screen width.
 */
package com.galtedex.project.music.teacher.other.multimedia.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.musicforteacher.R;

/**
 * Shows a single picture; a tap closes the activity, a long press opens {@link DealPicture001Dialog}.
 */
public class ImageDetailFragment extends Fragment {
	/**
	 * Set only by newInstance. A fragment built through the no-argument constructor leaves it
	 * null, and it is used as the dialog's context.
	 */
	private Context parent;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    
    /**
     * Copies the arguments under the same keys that DealPicture001Dialog.bindParam reads. The
     * width is changed after show(), and any exception in these steps is discarded without a
     * message.
     */
    private View.OnLongClickListener mAttacherOnLongClickListener = new View.OnLongClickListener() {		
		@Override
		public boolean onLongClick(View v) {
			try{
				Bundle args = getArguments();
				Bundle param = new Bundle();
				param.putString("url", args.getString("url"));
				param.putParcelable("bitmap", args.getParcelable("bitmap"));
				DealPicture001Dialog dgDealPicture = new DealPicture001Dialog(parent, param, 0, R.style.self_common_style_dialog);
				dgDealPicture.show();
				WindowManager.LayoutParams params = dgDealPicture.getWindow().getAttributes();
				params.width = SystemDAL.getScreenWidth(parent);
				dgDealPicture.getWindow().setAttributes(params);
			}catch(Exception ex){}
			// Returning false reports the long press as not consumed.
			return false;
		}
    };
    
    /**
     * Keeps url and bitmap in the argument bundle so that onCreateView and the long-press listener
     * can both read them from there.
     */
    public static ImageDetailFragment newInstance(Context context, String url, Bitmap bitmap) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putParcelable("bitmap", bitmap);
        f.setArguments(args);
        f.parent = context;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.self_fr_other_multimedia_picture_image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.ivPictureForFragmentOtherMultimediaPictureImageDetailFR);
        // The attacher and its listeners are set up before the bitmap is assigned.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnLongClickListener(mAttacherOnLongClickListener);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A tap anywhere on the photo closes the whole hosting activity, not just this
				// fragment.
				getActivity().finish();
			}
		});
        
        // Reads the bitmap back from the arguments; if newInstance was given null, the view gets a
        // null bitmap.
        final Bitmap bitmap = getArguments().getParcelable("bitmap");
        mImageView.setImageBitmap(bitmap);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
