/*
 * A tile view that shows one attachment picture with a caption. Its picture comes from one of
 * three sources: a placeholder resource, a local file, or a remote URL. A local file is drawn as a
 * downsized bitmap and can be copied into app storage on a worker thread. A remote image is loaded
 * through xUtils and also saved locally. The image view's tag "YES" marks a tile that holds a
 * picture, and it drives both click routing and countShownPictures. attachmentFile tracks the
 * name, size and SHA-256 hash of the file that was last shown. Tiles placed in a row need the
 * four-argument constructor, since item, applyNo and wrapLayout stay null otherwise.
 */
package cn.evnenix.mogo.dc.customer;

import am.widget.wraplayout.WrapLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.EvneNixApplication;
import cn.evnenix.mogo.dc.dto.AttachmentFile;
import cn.evnenix.mogo.dc.dto.AttachmentItem;
import cn.evnenix.mogo.dc.util.BitmapUtils;
import cn.evnenix.mogo.dc.util.EncryptUtil;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.LatLonPoint;
import cn.evnenix.mogo.dc.util.ScreenUtils;
import cn.evnenix.mogo.dc.util.TimeUtil;

import com.android.tu.loadingdialog.LoadingDailog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.x;

public class AttachmentItemView extends LinearLayout implements Serializable{

    private Context mContext;
	private int imageWidth;
	private int imageHeight;
	public TextView getMultipleTextView() {
		return multipleTextView;
	}
	public void setMultipleTextView(TextView multipleTextView) {
		this.multipleTextView = multipleTextView;
	}
	private String infoText;
	private int infoTextColor;
	private int infoBackgroundColor;
	private int infoTextSize;
	private Drawable imageSrc;
	private long currentId = 0;

	/**
	 * True only after setImageRemote; setImageSrc, setImageSrcNoCompress and updateImageSrc each
	 * reset it to false.
	 */
	private boolean remote;
	private String remoteUrl;

	private AttachmentItem item;
	private String applyNo;
	private TextView multipleTextView;

	private WrapLayout wrapLayout;
	/**
	 * Local path of the shown picture: empty for a placeholder, the caller's own file for
	 * setImageSrcNoCompress, or a copy under the app's files folder for updateImageSrc and
	 * setImageRemote, where a worker thread assigns it.
	 */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	@BindView(R.id.infoTv)
	TextView textView;


	@BindView(R.id.imageView)
	ImageView imageView;

	/**
	 * Routes by the image tag: "YES" means a picture is present, so the click goes to
	 * editImageClick; a null or empty tag, as set by setImageSrc, goes to addImageClick.
	 */
	@OnClick(R.id.imageView)
	public void OnClick(View view){
		if (imageView.getTag() != null && "YES".equals(imageView.getTag().toString())){
			editImageClick();
		}else{
			addImageClick();
		}
	}

	public void addImageClick(){

	}

	public void editImageClick(){

	}

	private AttachmentFile attachmentFile;
	public AttachmentFile getAttachmentFile() {
		return attachmentFile;
	}
	public void setAttachmentFile(AttachmentFile attachmentFile) {
		this.attachmentFile = attachmentFile;
	}

	/**
	 * The hash is computed only when no attachmentFile exists yet, so a reused one keeps its old
	 * hash while its name and size follow the new file; its data map is replaced by an empty one
	 * on every call.
	 */
	private void updateAttachmentFile(String filePath){
		File file = new File(filePath);
		if (attachmentFile == null){
			attachmentFile = new AttachmentFile();
			attachmentFile.setHash(EncryptUtil.getSHA256(file) + ".jpg");
		}
		attachmentFile.setName(file.getName());
		attachmentFile.setData(new HashMap<>());
		attachmentFile.setSize(file.length());
	}

	public boolean isRemote() {
		return remote;
	}
	public void setRemote(boolean remote) {
		this.remote = remote;
	}
	public String getRemoteUrl() {
		return remoteUrl;
	}
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public ImageView getImageView(){
		return imageView;
	}
	public String getTitle(){
		return textView.getText().toString();
	}
	public AttachmentItem getAttachmentItem(){
		return item;
	}
	public WrapLayout getWrapLayout(){
		return wrapLayout;
	}

	/**
	 * The visible tiles of this item's row that hold a picture.
	 */
	public int countShownPictures(){
		int shown = 0;
		for (int i = 0; i < wrapLayout.getChildCount(); i++) {
			View tile = wrapLayout.getChildAt(i);
			// Each child of wrapLayout is cast to AttachmentItemView, so the row may hold only
			// these tiles; a tile counts when it is visible and its image tag is "YES".
			shown += tile.getVisibility() == View.VISIBLE && "YES".equals(((AttachmentItemView) tile).getImageView().getTag()) ? 1 : 0;
		}
		return shown;
	}

	public AttachmentItemView(Context context, AttachmentItem item, WrapLayout wrapLayout, String applyNo) {
		this(context, null);
		ScreenUtils.getScreenDensity(context);
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);

		// Three tiles fit across the screen width less 24dp of margin; e.g. a 1080px screen at
		// density 3 gives (1080 - 72) / 3 = 336px.
		imageWidth = (width - ScreenUtils.dp2px(context,24)) / 3;
		// height / width is integer division, so a 1920x1080 portrait screen gives 1 and square
		// tiles, while a landscape screen gives 0.
		imageHeight = imageWidth * (height / width);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		imageView.setLayoutParams(params);
		this.item = item;
		this.applyNo = applyNo;
		this.wrapLayout = wrapLayout;
		// Tiles of a multiple-picture item hide their own caption.
		if (this.item.isMultiple()){
			textView.setVisibility(View.GONE);
		}
	}

	public AttachmentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AttachmentItemView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);

		mContext = context;

		init(context, attrs);
	}
	
	/**
	 * Inflates item_attachment_img into this view and binds it before any use of imageView or
	 * textView. The 20dp defaults apply only where no styled size is given.
	 */
	private void init(Context context, AttributeSet attrs){

		View view = LayoutInflater.from(context).inflate(R.layout.item_attachment_img, this,true);

		ButterKnife.bind(view);
		imageWidth = (int) dip2px(context, 20);
		imageHeight = (int) dip2px(context, 20);

		
		// When attrs is null, as on the four-argument constructor's path, every attribute falls
		// back to its default.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AttachmentItemView);
		imageWidth = array.getDimensionPixelOffset(R.styleable.AttachmentItemView_imageWidth, imageWidth);
		imageHeight = array.getDimensionPixelOffset(R.styleable.AttachmentItemView_imageHeight, imageHeight);
		imageSrc = array.getDrawable(R.styleable.AttachmentItemView_imageSrc);
		infoText = array.getString(R.styleable.AttachmentItemView_infoText);
		infoTextColor = array.getColor(R.styleable.AttachmentItemView_infoTextColor, Color.BLACK);
		infoBackgroundColor = array.getColor(R.styleable.AttachmentItemView_infoBackgroundColor, Color.WHITE);
		array.recycle();
	}
	
	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel; e.g. 7dp at density 1.5 gives 10.5
	 * + 0.5 = 11px.
	 */
	public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }


	/**
	 * Resets the tile to an empty placeholder. The empty tag sends clicks to addImageClick and
	 * keeps the tile out of countShownPictures, and clearing attachmentFile makes the next picture
	 * get a fresh hash.
	 */
	public void setImageSrc(int resId){
		setRemote(false);
		imageView.setImageResource(resId);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setTag("");
		imagePath = "";
		setAttachmentFile(null);
	}

	/**
	 * Shows the caller's file without copying it, so imagePath and the attachment metadata both
	 * refer to that original file.
	 */
	public void setImageSrcNoCompress(File file){
		try {
			setRemote(false);
			imagePath = file.getAbsolutePath();
			Bitmap bitmap = BitmapUtils.getSmallBitmap(imagePath, imageHeight, imageWidth);

			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag("YES");
			updateAttachmentFile(imagePath);
		}catch (Exception e){

		}
	}

	/**
	 * Shows the picture at once. A worker thread then copies it to
	 * files/<applyNo>/<itemID>/<yyyyMMddHHmmss>.jpg and records that copy's metadata. A
	 * non-cancellable dialog stays up until the copy succeeds or fails.
	 */
	public void updateImageSrc(File file){
        try {
            setRemote(false);
            Bitmap bitmap = BitmapUtils.getSmallBitmap(file.getAbsolutePath(), imageHeight, imageWidth);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag("YES");
			LoadingDailog dialog = new LoadingDailog.Builder(getContext()).setMessage("正在保存...").setCancelable(false).setCancelOutside(false).create();
			dialog.show();
			LatLonPoint latLonPoint = EvneNixApplication.lastLocation;
            new Thread(){
				public void run(){
                    try {
                        imagePath = getContext().getFilesDir() + "/"+applyNo+"/" + item.getItemID() + "/"+ TimeUtil.GetDate(new Date(), "yyyyMMddHHmmss") + ".jpg";
                        File fi = new File(imagePath);
                        // Creates the applyNo and item folders the first time a picture is saved
                        // for them.
                        if (!fi.getParentFile().exists()) {
                            fi.getParentFile().mkdirs();
                        }
                        BitmapUtils.saveBitmap(file, fi);
                        updateAttachmentFile(imagePath);
                        // The hash is recomputed here because updateAttachmentFile keeps any
                        // existing hash; this makes it match the saved copy.
                        attachmentFile.setHash(EncryptUtil.getSHA256(new File(imagePath)) + ".jpg" );
						dialog.dismiss();
                    }catch (Exception ex){
                        dialog.dismiss();
                        ex.printStackTrace();
                    }
				}
			}.start();
        }catch (Exception ex){
            ex.toString();
        }
	}
	
	/**
	 * Marks the tile as remote and as holding a picture, then picks a path by the lower-cased text
	 * after the last dot of fName. Image types are loaded into the view and saved locally; any
	 * other type shows a mipmap icon named after its extension.
	 */
	public void setImageRemote(String url, String fName){
		setRemote(true);
		setRemoteUrl(url);
		try {
			imageView.setTag("YES");
			// When fName has no dot, lastIndexOf gives -1 and the whole name is taken as the type.
			String fType = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase();
			if (fType.equals("png") || fType.equals("jpg") || fType.equals("jpeg") || fType.equals("gif") || fType.equals("mpeg") || fType.equals("heic")) {
				LoadingDailog dialog = new LoadingDailog.Builder(getContext()).setMessage("正在加载...").setCancelable(false).setCancelOutside(false).create();
				dialog.show();

				x.image().bind(imageView, HttpUtils.route(url), new Callback.CommonCallback<Drawable>() {
					@Override
					public void onSuccess(final Drawable result) {
						// Saving runs off the main thread, and the drawable is re-encoded as JPEG
						// at quality 100 under the remote file name, even when that name ends in
						// png or gif.
						new Thread(){
							public void run(){
								try {
									File dir = new File(getContext().getFilesDir() + "/" + applyNo + "/" + item.getItemID());
									File target = new File(dir, fName);
									// Skips saving when fName resolves outside the item's folder,
									// e.g. a name containing ../, so writes stay inside
									// files/<applyNo>/<itemID>/.
									if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
										return;
									}
									imagePath = getContext().getFilesDir() + "/" + applyNo + "/" + item.getItemID() + "/"+ fName;
									File f = new File(imagePath);
									if (!f.getParentFile().exists()) {
										f.getParentFile().mkdirs();
									}
									FileOutputStream fos = new FileOutputStream(f);
									try {
										((BitmapDrawable) result).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
									} finally {
										// Closing in finally releases the stream even when
										// compress throws.
										fos.close();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}.start();

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ex.printStackTrace();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						cex.printStackTrace();
					}

					@Override
					public void onFinished() {
						// xUtils calls onFinished after success, error or cancel alike, so the
						// loading dialog is closed in every case.
						dialog.dismiss();
					}
				});
			}else{
				// non-image files show a type icon from mipmap named after the extension
				if (fType.equals("3gp")) {
					// Android resource names cannot start with a digit, so the 3gp icon is stored
					// as threegp.
					fType = "threegp";
				}
				// getIdentifier returns 0 when no mipmap has that name.
				int resId = getResources().getIdentifier(fType, "mipmap", mContext.getPackageName());
				imageView.setImageResource(resId);
			}

		}catch (Exception ex){
			ex.toString();
		}
	}

	public void setInfoText(String text){
		textView.setText(text);
	}



	public int getImageWidth() {
		return imageWidth;
	}
}
