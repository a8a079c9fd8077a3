/*
 * Lays out a framed plate with an avatar and a gift slot from the TableAssets textures, and swaps
 * the avatar and gift slot for pictures fetched over the network. The constructor places frameMain
 * from the ring sprite, puts the other sprites relative to frameMain, frameCenter or the avatar,
 * tints the shared fonts, and then copies the references into the alias fields the screens read.
 * refreshGift reads seat 2's JSON and passes it to loadGift, which moves to the UI thread and
 * calls loadImage. Each finished download becomes a texture on the libGDX render thread, where
 * avatar or frameGift is replaced and the texture from the previous load is disposed.
 */
package com.app.gift;

import app.model.Gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class HomeLayout {

	/**
	 * Null until tintFonts copies them from the resources, like the other font fields below.
	 */
	public com.badlogic.gdx.graphics.g2d.BitmapFont font35C;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font35D;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font35E;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font55;

	public com.badlogic.gdx.graphics.g2d.BitmapFont font40;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font30;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font35A;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font35B;
	public com.badlogic.gdx.graphics.g2d.BitmapFont font28;

	// global app settings
	AppConfig config = AppConfig.getInstance();

	/**
	 * Anchor for the layout: frameGift, frameLeft, frameRight, frameCenter and the side and title
	 * sprites are all positioned from its bounds.
	 */
	public Sprite frameMain;
	public Sprite frameGift;

	public Sprite frameLeft;
	public Sprite frameRight;
	public Sprite frameSideTop;
	public Sprite frameSideBottom;
	public Sprite frameTitle;
	public Sprite frameCenter;

	/**
	 * Replaced by a new Sprite when an image of type 0 finishes loading, so code holding the old
	 * reference keeps drawing the old picture.
	 */
	public Sprite avatar;
	public Sprite bankerMark;
	public Sprite circleHalo;
	public Sprite shadeHalo;

	public Sprite frameLabel;
	public Sprite[] iconFrames = new Sprite[11];
	/**
	 * Filled in the constructor from resources.winnerFrames, which therefore needs at least 20
	 * entries.
	 */
	public Sprite[] bubbleFrames = new Sprite[20];

	float[] margins = new float[4];

	public Sprite[] tabFrames = new Sprite[5];
	public float[] tabWidths = new float[5];

	Activity activity;
	TableAssets resources;
	// The textures the last loads made for the avatar (0) and the gift frame (1), disposed when a load replaces them.
	Texture[] loaded = new Texture[2];
	/**
	 * The names the table screens use for the sprites and fonts above: the same objects, set at the
	 * end of the constructor.
	 */
	public Sprite namePlate, shadeOverlay, borderOverlay, pointBubble, betBubble, countBadge, emptySeat,
		bankerBadge, spinnerRing, highlightRing, messageBox;
	public Sprite[] spinnerFrames;
	public com.badlogic.gdx.graphics.g2d.BitmapFont nameFont, messageFont, pointFont, bankerFont, countFont;
	// BattleScreen's names for the same objects, set after the names above.
	public Sprite winIcon, loseIcon, messageBubble, betBadge, chipIcon, dealerTag, highlight, resultBubble,
		spinner;
	public Sprite[] cardFaces;
	public com.badlogic.gdx.graphics.g2d.BitmapFont dealerFont, timerFont, resultFont, potFont;

	/**
	 * Order matters: frameMain must exist before the sprites placed from it, the avatar before the
	 * halos, the bank mark and the bubble frames, and tintFonts must run before the font aliases
	 * are copied.
	 */
	public HomeLayout(Activity context, TableAssets resources) {

		this.activity = context;
		this.resources = resources;

		this.frameMain = new Sprite(this.resources.box4);
		// Sizes are in design units; for example, with config.scaleY at 1920, scaleX(261) * 1.2
		// gives 261 * 1920 / 1280 * 1.2 = 469.8.
		this.frameMain.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		// The left edge sits at the ring's x minus half the plate's width, shifted right by
		// scaleX(20), and the plate is centred vertically on the ring.
		this.frameMain.setPosition((this.resources.ring.getX() - this.frameMain.getWidth() / 2) + scaleX(20f),
				(this.resources.ring.getY() + this.resources.ring.getHeight() / 2 - this.frameMain.getHeight() / 2));

		// Left at its texture's own size; its centre is put on frameMain's left edge, halfway up.
		this.frameGift = new Sprite(this.resources.box5);

		this.frameGift.setPosition(this.frameMain.getX() - this.frameGift.getWidth() / 2,
				this.frameMain.getY() + this.frameMain.getHeight() / 2 - this.frameGift.getHeight() / 2);

		this.frameLeft = new Sprite(this.resources.box0);
		this.frameLeft.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		this.frameLeft.setPosition(this.frameMain.getX(), this.frameMain.getY());

		this.frameRight = new Sprite(this.resources.box1);
		this.frameRight.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
		this.frameRight.setPosition(this.frameMain.getX(), this.frameMain.getY());

		this.frameSideTop = new Sprite(this.resources.pointBack);
		this.frameSideTop.setPosition(this.frameMain.getX() + this.frameMain.getWidth() - this.frameSideTop.getWidth() / 2,
				this.frameMain.getY() + this.frameMain.getHeight() - this.frameSideTop.getHeight() / 2 - scaleY(5f));
		this.frameSideBottom = new Sprite(this.resources.pointBack);
		// Uses frameSideTop's width, which equals its own because both sprites are built from
		// pointBack.
		this.frameSideBottom.setPosition(this.frameMain.getX() + this.frameMain.getWidth() - this.frameSideTop.getWidth() / 2,
				this.frameMain.getY() - scaleY(10f));

		this.frameTitle = new Sprite(this.resources.money);
		this.frameTitle.setPosition(this.frameMain.getX() + this.frameMain.getWidth() / 2 - scaleX(33f),
				this.frameMain.getY() + this.frameMain.getHeight() / 2 - scaleY(25f));

		this.frameCenter = new Sprite(this.resources.box3);
		this.frameCenter.setPosition(this.frameMain.getX(), this.frameMain.getY());

		this.avatar = new Sprite(this.resources.profilePic);
		this.avatar.setSize(scaleX(107) * 1.2f, scaleY(105) * 1.2f);

		// With offsetY giving the container's y minus scaleY(5), the added scaleY(8) leaves the
		// avatar a net scaleY(3) above frameCenter's bottom.
		this.avatar.setPosition(offsetX(this.frameCenter, this.avatar), offsetY(this.frameCenter, this.avatar) + scaleY(8));

		this.bankerMark = new Sprite(TableAssets.bankerMark);
		this.bankerMark.setSize(scaleX(48), scaleY(44));
		this.bankerMark.setPosition(((this.avatar.getX() + this.avatar.getWidth())) - scaleX(5),
				(this.avatar.getY() + this.avatar.getHeight()) - scaleY(18));

		this.circleHalo = new Sprite(this.resources.circle);
		// Square, 1.5 times the avatar's width and centred on the avatar; the origin set below is
		// the centre, so rotation and scaling turn it about the avatar's middle.
		this.circleHalo.setSize(this.avatar.getWidth() * 1.5F, this.avatar.getWidth() * 1.5F);
		this.circleHalo.setPosition(this.avatar.getX() + this.avatar.getWidth() / 2 - this.circleHalo.getWidth() / 2,
				this.avatar.getY() + this.avatar.getHeight() / 2 - this.circleHalo.getWidth() / 2);
		this.circleHalo.setOrigin(this.circleHalo.getWidth() / 2, this.circleHalo.getHeight() / 2);

		this.shadeHalo = new Sprite(this.resources.shadeCircle);
		this.shadeHalo.setSize(this.avatar.getWidth() * 2F, this.avatar.getWidth() * 2F);
		this.shadeHalo.setPosition(this.avatar.getX() + this.avatar.getWidth() / 2 - this.shadeHalo.getWidth() / 2,
				this.avatar.getY() + this.avatar.getHeight() / 2 - this.shadeHalo.getHeight() / 2);
		this.shadeHalo.setOrigin(this.shadeHalo.getWidth() / 2, this.shadeHalo.getHeight() / 2);

		this.frameLabel = new Sprite(this.resources.leftBubble);
		this.frameLabel.setPosition(this.frameCenter.getX() + this.frameLabel.getWidth() / 2,
				this.frameCenter.getY() + this.frameCenter.getHeight() + scaleY(10));

		// frames centered on the avatar, three times its width
		for (int i = 0; i < this.bubbleFrames.length; i++) {
			// Each frame is a square three times the avatar's width, centred on the avatar, with
			// its origin at its centre.
			this.bubbleFrames[i] = new Sprite(this.resources.winnerFrames[i]);
			this.bubbleFrames[i].setSize(this.avatar.getWidth() * 3F, this.avatar.getWidth() * 3F);
			this.bubbleFrames[i].setPosition(this.avatar.getX() + this.avatar.getWidth() / 2 - this.bubbleFrames[i].getWidth() / 2,
					this.avatar.getY() + this.avatar.getHeight() / 2 - this.bubbleFrames[i].getHeight() / 2);
			this.bubbleFrames[i].setOrigin(this.bubbleFrames[i].getWidth() / 2, this.bubbleFrames[i].getHeight() / 2);
		}
		// Fills the font fields, which the aliases below read; running it after the aliases would
		// leave them null.
		tintFonts();
		// The aliases copy the references once, so reassigning a field later does not update them;
		// none of them name avatar or frameGift, the two fields that loads replace.
		namePlate = frameMain;
		shadeOverlay = frameLeft;
		borderOverlay = frameRight;
		pointBubble = frameSideTop;
		betBubble = frameSideBottom;
		countBadge = frameTitle;
		emptySeat = frameCenter;
		bankerBadge = bankerMark;
		spinnerRing = circleHalo;
		highlightRing = shadeHalo;
		messageBox = frameLabel;
		spinnerFrames = bubbleFrames;
		nameFont = font30;
		messageFont = font55;
		pointFont = font35E;
		bankerFont = font35C;
		countFont = font28;
		// Second names copied from the first names, so winIcon is frameLeft, chipIcon is
		// frameTitle, cardFaces is bubbleFrames, and potFont and timerFont are both font28.
		winIcon = shadeOverlay;
		loseIcon = borderOverlay;
		messageBubble = messageBox;
		betBadge = betBubble;
		chipIcon = countBadge;
		dealerTag = bankerBadge;
		highlight = highlightRing;
		resultBubble = pointBubble;
		spinner = spinnerRing;
		cardFaces = spinnerFrames;
		dealerFont = bankerFont;
		timerFont = countFont;
		resultFont = pointFont;
		potFont = countFont;
	}

	/**
	 * Y position of the avatar, slightly below the given container.
	 */
	public float offsetY(Sprite cnt, Sprite tmp) {
		// Depends only on the container's position, scaleY(5) below its bottom.
		return (cnt.getY() - scaleY(5f));
	}

	/**
	 * X position of the avatar, slightly right of the given container.
	 */
	public float offsetX(Sprite cnt, Sprite tmp) {
		return (cnt.getX() + scaleX(4f));
	}

	public void tintFonts() {
		// Each font is the same object as its resources font, so setColor here acts on the shared
		// font.
		this.font40 = this.resources.font40;
		// Colouring the shared font changes how every user of resources.font40 draws it, not just
		// this layout.
		this.font40.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		this.font30 = this.resources.font30;
		this.font30.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.font35A = this.resources.font35A;
		this.font35A.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		this.font35B = this.resources.font35B;
		this.font35B.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		this.font35E = this.resources.font35E;
		this.font35E.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		this.font55 = this.resources.font55;
		this.font55.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		this.font28 = this.resources.font28;
		this.font28.setColor(com.badlogic.gdx.graphics.Color.YELLOW);

		this.font35C = this.resources.font35C;
		this.font35C.setColor(com.badlogic.gdx.graphics.Color.YELLOW);

		this.font35D = this.resources.font35D;
		this.font35D.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
	}

	/**
	 * align the gift frame to the main frame
	 */
	public void alignGiftFrame() {
		// Same placement as in the constructor, restoring the slot after its sprite was moved or
		// replaced.
		this.frameGift.setPosition(this.frameMain.getX() - this.frameGift.getWidth() / 2,
				this.frameMain.getY() + this.frameMain.getHeight() / 2 - this.frameGift.getHeight() / 2);
	}

	/**
	 * load gift images
	 * 
	 * @param json the gift json data
	 * @throws Exception if the json lacks the expected keys
	 */
	private void loadGift(JSONObject json) throws Exception {
		// getString throws when GIFT_DATA or IMAGE_URL is missing, whereas optString returns an
		// empty string for a missing GiftId, which takes the reset branch below.
		final String imageUrl = json.getJSONObject(JsonKeys.GIFT_DATA).getString(JsonKeys.IMAGE_URL);
		final String giftId = json.getJSONObject(JsonKeys.GIFT_DATA).optString("GiftId");

		// Both downloads are started from the UI thread; their textures are built later on the
		// render thread by loadImage.
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// gift image
				if (imageUrl.contains("http")) {
					// A URL containing "http" is used as it stands; any other value is taken as a
					// path under AppConfig.imageBaseUrl.
					loadImage(imageUrl, 0);
				} else {
					loadImage(AppConfig.imageBaseUrl + imageUrl, 0);
				}

				// load gift icon
				if (giftId != null && giftId != "" && giftId.length() > 0) {
					// Scans every gift of every category, so each entry whose id matches starts
					// its own load into the gift slot.
					for (int i = 0; i < AppConfig.adLoader.getGiftCategories().size(); i++) {
						for (int j = 0; j < AppConfig.adLoader.getGiftCategories().get(i).getGifts().size(); j++) {
							Gift gift = AppConfig.adLoader.getGiftCategories().get(i).getGifts().get(j);

							if (gift.getGiftId().equals(giftId)) {
								loadImage(AppConfig.imageBaseUrl + gift.getImage(), 1);
							}
						}
					}
				} else {
					// reset the gift frame to the default texture
					Sprite frame = new Sprite(resources.box5);
					frame.setPosition(frameGift.getX(), frameGift.getY());
					frame.setSize(frameGift.getWidth(), frameGift.getHeight());
					frameGift = new Sprite(frame);
				}
			}
		});
	}

	/**
	 * load image using {@link com.nostra13.universalimageloader.core.ImageLoader}
	 * 
	 * @param imageUrl  the bitmap image url
	 * @param imageType 0 replaces the avatar sprite, 1 replaces the gift frame
	 */
	public void loadImage(String imageUrl, final int imageType) {
		// Requested picture size: 90 by 88 for the avatar, 60 by 60 for the gift slot.
		com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(90, 88);
		if (imageType == 1) {
			size = new com.nostra13.universalimageloader.core.assist.ImageSize(60, 60);
		}
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Its own NonViewAware, without the uri, so that two loads of one picture at once don't cancel each other.
		imageLoader.displayImage(imageUrl, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(size, com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

			}

			// A failed or cancelled load runs the empty callbacks above, leaving the current
			// sprites as they are.
			@Override
			public void onLoadingComplete(final String arg0, View arg1, Bitmap bitmap) {
				final ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encodes the bitmap as PNG bytes so that the libGDX Pixmap constructor can
				// decode them.
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
				byte[] bitmapData = stream.toByteArray();
				// A bitmap reporting zero bytes is skipped and nothing is replaced.
				final int sizeInBytes = (int) byteSize(bitmap);

				// Decode and copy into a power-of-two sized pixmap
				if (sizeInBytes != 0) {
					final Pixmap source = new Pixmap(bitmapData, 0, bitmapData.length);
					final int srcW = source.getWidth();
					final int srcH = source.getHeight();
					// Textures are padded to powers of two; for example a 90 by 88 picture gives a
					// 128 by 128 pixmap with the picture in its top-left corner.
					final int pow2W = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(source.getWidth());
					final int pow2H = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(source.getHeight());

					final Pixmap padded = new Pixmap(pow2W, pow2H, source.getFormat());
					padded.drawPixmap(source, 0, 0, 0, 0, source.getWidth(), source.getHeight());

					// The source is no longer needed once copied into padded, which is released
					// only after the texture is made from it.
					source.dispose();
					// Texture creation needs the GL context, so it is posted to the libGDX render
					// thread instead of running on the loader's callback thread.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							TextureRegion region;
							Texture data = new Texture(padded);
							padded.dispose();
							// The region covers only the original srcW by srcH pixels, so the
							// padding is never drawn.
							region = new TextureRegion(data, 0, 0, srcW, srcH);
							Sprite frame = new Sprite(region);
							if (imageType == 0) { // gift art
								frame.setPosition(avatar.getX(), avatar.getY());
								frame.setSize(avatar.getWidth(), avatar.getHeight());
								// The field is replaced rather than changed; the old avatar's texture,
								// when a load made it, is disposed below.
								avatar = new Sprite(frame);

							} else if (imageType == 1) {// gift icon
								frame.setPosition(frameGift.getX(), frameGift.getY());
								frame.setSize(frameGift.getWidth(), frameGift.getHeight());
								frameGift = new Sprite(frame);
							}
							// The previous texture of this kind is disposed only after the new
							// sprite is in place; textures that did not come from a load are never
							// stored here.
							if (imageType == 0 || imageType == 1) {
								if (loaded[imageType] != null)
									loaded[imageType].dispose();
								loaded[imageType] = data;
							}
						}
					});
				}
			}
		});
	}

	/**
	 * byte size of the bitmap: byteCount where supported, else rowBytes * height
	 */
	@SuppressLint("NewApi")
	public static long byteSize(Bitmap data) {

		// Uses getByteCount when AndroidVersion reports SDK 13 or later, else row bytes times
		// height.
		if (AndroidVersion.isSdkAtLeast13()) {
			return data.getByteCount();
		}

		return data.getRowBytes() * data.getHeight();
	}

	/**
	 * Scale floats in x direction
	 */
	public float scaleX(float num) {
		// Divides by the 1280 design width; for example, with config.scaleY at 1280 the input
		// comes back unchanged.
		return num * this.config.scaleY / 1280;
	}

	/**
	 * Scale floats in y direction
	 */
	public float scaleY(float num) {
		// Divides by the 720 design height; with config.scaleX at 1440, scaleY(10) gives 20.
		return num * this.config.scaleX / 720;
	}

	public float toScreenY(float num) {
		return scaleY(num);
	}

	/**
	 * load gift json; errors are printed and ignored
	 */
	public void refreshGift() {
		try {
			// Seat 2's JSON must be non-empty; an empty object skips the load, and a missing seat
			// or bad JSON ends in the catch below.
			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(2).length() > 0) {
				alignGiftFrame();
				loadGift(AppConfig.adLoader.getInstance().getSeats().getJSONObject(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Puts the gift slot back on the plate after a gift flight moved it.
	public void onFlightFinished() {
		// Realigns only the gift slot; its texture is not changed.
		alignGiftFrame();
	}

}
