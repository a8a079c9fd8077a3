/*
 * Builds a gift banner from the shared table assets: a plate with a gift thumbnail, an avatar with
 * rings and animation frames, buttons, and tinted fonts, all sized from a 1280x720 design layout.
 * The constructor lays each sprite out relative to the plate and then publishes the same objects
 * under two more sets of field names. showGiftBanner reads seat 3 of the loader's JSON, puts the
 * thumbnail back on the plate and calls applyGift, which starts the image loads on the Android UI
 * thread. loadImage turns each downloaded bitmap into a power-of-two pixmap and posts texture
 * creation to the render thread, where the avatar or thumbnail sprite is swapped and the texture
 * it replaces is disposed.
 */
package com.app.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftBanner {
	
	public Sprite panel,thumbnail,panelBack,panelShadow,closeButton,shareButton,titleLabel,badgeFrame,avatar,bankerMark,pulseRing,haloRing,arrow;
	public BitmapFont font40,font30,font35A,font35B,font35E,font55,font28,font35C,font35D;
	public Sprite digitFrames[] = new Sprite[11];
	public Sprite avatarFrames[] = new Sprite[20];
	float padding[] = new float[4];
	AppConfig config = AppConfig.getInstance();
	Activity activity;
	TableAssets assets;
	// The textures the last loads made for the avatar (0) and the thumbnail (1), disposed when a load replaces them.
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
	public BitmapFont dealerFont, timerFont, resultFont, potFont;
	public Sprite stars[] = new Sprite[5];
	public float starScales[] = new float[5];
	
	public GiftBanner(Activity app,TableAssets table) {
		activity = app;
		assets = table;
		
		Sprite temp = assets.box4;
		panel = new Sprite(temp);
		// The 261x112 design size is enlarged by 1.2. With scaleY at 1280, the width is 313.2.
		panel.setSize(scaleX(261)*1.2f, scaleY(112)*1.2f);
		// The plate is centred on half of config.scaleY, the same value scaleX treats as the full
		// width, and its centre sits scaleY(20) below the top of assets.ring, so the ring must
		// already be positioned.
		panel.setPosition(config.scaleY / 2f - panel.getWidth() / 2f, assets.ring.getY()+assets.ring.getHeight()-panel.getHeight()/2f-scaleY(20));
		
		temp = assets.box5;
		thumbnail = new Sprite(temp);
		// The thumbnail is centred on the plate's left edge, both across and up and down;
		// resetPosition repeats this formula.
		thumbnail.setPosition(panel.getX() - thumbnail.getWidth() / 2f, panel.getY() + panel.getHeight() / 2f - thumbnail.getHeight()/2f);
		
		temp = assets.box0;
		panelBack = new Sprite(temp);
		panelBack.setSize(scaleX(261)*1.2f, scaleY(112)*1.2f);
		panelBack.setPosition(panel.getX(), panel.getY());
		
		temp = assets.box1;
		panelShadow = new Sprite(temp);
		panelShadow.setSize(scaleX(261)*1.2f, scaleY(112)*1.2f);
		panelShadow.setPosition(panel.getX(), panel.getY());
		
		temp = assets.pointBack;
		closeButton = new Sprite(temp);
		closeButton.setSize(scaleX(48), scaleY(48));
		// The close button is centred on the plate's top-right corner, then lowered by scaleY(10).
		closeButton.setPosition(panel.getX()+panel.getWidth()-closeButton.getWidth()/2f, panel.getY() + panel.getHeight() - closeButton.getHeight()/2f-scaleY(10));
		
		temp = assets.pointBack;
		shareButton = new Sprite(temp);
		// No setSize, so this button keeps its texture's size, but its x uses the close button's
		// width so both share one column.
		shareButton.setPosition(panel.getX()+panel.getWidth()-closeButton.getWidth()/2f, panel.getY()-scaleY(10));
		
		temp = assets.money;
		titleLabel = new Sprite(temp);
		titleLabel.setPosition(panel.getX()+panel.getWidth()/2f-scaleX(33), panel.getY() + panel.getHeight()/2f-scaleY(25));
		
		temp = assets.box3;
		badgeFrame = new Sprite(temp);
		badgeFrame.setPosition(panel.getX(), panel.getY());
		
		temp = assets.profilePic;
		avatar = new Sprite(temp);
		avatar.setSize(scaleX(107)*1.2f, scaleY(105)*1.2f);
		// The avatar sits scaleX(4) right of the frame and, with belowOf's minus scaleY(5) plus
		// scaleY(8), scaleY(3) above the frame's bottom.
		avatar.setPosition(rightOf(badgeFrame, avatar), belowOf(badgeFrame, avatar)+scaleY(8));
		
		temp = TableAssets.bankerMark;
		bankerMark = new Sprite(temp);
		bankerMark.setSize(scaleX(48), scaleY(44));
		bankerMark.setPosition(avatar.getX()+avatar.getWidth()-scaleX(5), avatar.getY() + avatar.getHeight() - scaleY(18));
		
		temp = assets.circle;
		pulseRing = new Sprite(temp);
		// Both sides use the avatar's width, so the ring is square even though the avatar is 107
		// by 105 design units.
		pulseRing.setSize(avatar.getWidth()*1.5f, avatar.getWidth()*1.5f);
		pulseRing.setPosition(avatar.getX()+avatar.getWidth()/2f-pulseRing.getWidth()/2f, avatar.getY()+avatar.getHeight()/2f-pulseRing.getWidth()/2f);
		// The origin is the centre, so scaling or rotating this ring keeps it centred on the
		// avatar.
		pulseRing.setOrigin(pulseRing.getWidth()/2f,pulseRing.getHeight()/2f);

		temp = assets.shadeCircle;
		haloRing = new Sprite(temp);
		haloRing.setSize(avatar.getWidth()*2f, avatar.getWidth()*2f);
		haloRing.setPosition(avatar.getX()+avatar.getWidth()/2f-haloRing.getWidth()/2f, avatar.getY()+avatar.getHeight()/2f-haloRing.getHeight()/2f);
		haloRing.setOrigin(haloRing.getWidth()/2f,haloRing.getHeight()/2f);
		
		temp = assets.rightBubble;
		arrow = new Sprite(temp);
		arrow.setPosition(badgeFrame.getX()-arrow.getWidth()-scaleX(20), badgeFrame.getY()+ badgeFrame.getHeight()/2f-scaleX(20));
		
			// Needs at least 20 entries in assets.winnerFrames, or the loop throws; each frame is
			// three avatar widths square and centred on the avatar.
			for (int i = 0; i < avatarFrames.length; i++) {
			temp = assets.winnerFrames[i];
			avatarFrames[i] = new Sprite(temp);
			avatarFrames[i].setSize(avatar.getWidth()*3, avatar.getWidth()*3);
			avatarFrames[i].setPosition(avatar.getX()+avatar.getWidth()/2f-avatarFrames[i].getWidth()/2f, avatar.getY()+avatar.getHeight()/2f-avatarFrames[i].getHeight()/2f);
			avatarFrames[i].setOrigin(avatarFrames[i].getWidth()/2f,avatarFrames[i].getHeight()/2f);
			}
		
		// Must run before the aliases below, since the font fields are null until initTints fills
		// them.
		initTints();
		namePlate = panel;
		shadeOverlay = panelBack;
		borderOverlay = panelShadow;
		pointBubble = closeButton;
		betBubble = shareButton;
		countBadge = titleLabel;
		emptySeat = badgeFrame;
		bankerBadge = bankerMark;
		spinnerRing = pulseRing;
		highlightRing = haloRing;
		messageBox = arrow;
		// This alias is the same array object, not a copy, so changing an element through either
		// name changes both.
		spinnerFrames = avatarFrames;
		nameFont = font30;
		messageFont = font55;
		pointFont = font35E;
		bankerFont = font35C;
		countFont = font28;
		// These second aliases read the first set, so they must be assigned after it; a later
		// reassignment of an original field is not followed by its aliases.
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

	private void initTints() {
		font40 = assets.font40;
		// The fonts are the same objects held by TableAssets, so each tint also applies wherever
		// else they are drawn.
		font40.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font30 = assets.font30;
		font30.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		
		font35A = assets.font35A;
		font35A.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font35B = assets.font35B;
		font35B.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font35E = assets.font35E;
		font35E.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font55 = assets.font55;
		font55.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font28 = assets.font28;
		font28.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font35C = assets.font35C;
		font35C.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		
		font35D = assets.font35D;
		font35D.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
	}

	// Scales a size laid out for a 1280-wide screen to the real width.
	public float scaleX(float size) {
		// For example, with scaleY at 1920, scaleX(48) is 72.
		return (size * config.scaleY) / 1280.0f;
	}

	// Scales a size laid out for a 720-high screen to the real height.
	public float scaleY(float size) {
		// For example, with config.scaleX at 1080, scaleY(20) is 30.
		return (size * config.scaleX) / 720.0f;
	}

	/**
	 * Only forwards to scaleY; the result is a height, not a screen coordinate.
	 */
	public float toScreenY(float size) {
		return scaleY(size);
	}
	
	public void showGiftBanner(){
		try{
			// An empty seat-3 object leaves the banner as it is; a missing index or any other
			// exception is printed and the banner is skipped.
			if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(3).length()>0){
				resetPosition();
				applyGift(AppConfig.adLoader.getInstance().getSeats().getJSONObject(3));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void resetPosition(){
		thumbnail.setPosition(panel.getX() - thumbnail.getWidth() / 2f, panel.getY() + panel.getHeight() / 2f - thumbnail.getHeight()/2f);
	}
	
	private void applyGift(JSONObject tempObj)throws Exception {
		// getJSONObject and getString throw when the details or the image are absent, so nothing
		// loads; optString gives an empty string when GiftId is missing.
		final String imageUrl = tempObj.getJSONObject(JsonKeys.DETAILS).getString(JsonKeys.IMAGE);
		final String giftId = tempObj.getJSONObject(JsonKeys.DETAILS).optString("GiftId");
		// The loads start on the Android UI thread; the sprites change later on the render thread,
		// in loadImage's callback.
		activity.runOnUiThread(new java.lang.Runnable() {
			@Override
			public void run() {
				// Relative image paths are resolved against the configured prefix
				if(imageUrl.contains("http"))
					loadImage(imageUrl,0);
				else
					loadImage(AppConfig.imageBaseUrl+imageUrl,0);
				
				// With a gift id, every gift in every category whose id matches starts a thumbnail
				// load, so duplicates race and the one that finishes last wins; with no id the
				// thumbnail goes back to the plain box5 picture at its current place and size.
				if(giftId != null && giftId != "" && giftId.length() > 0){
					for(int i=0; i < AppConfig.adLoader.getGiftCategories().size(); i++){
						for(int j=0; j < AppConfig.adLoader.getGiftCategories().get(i).getGifts().size(); j++)
							if(AppConfig.adLoader.getGiftCategories().get(i).getGifts().get(j).getGiftId().equals(giftId))
								loadImage(AppConfig.imageBaseUrl+AppConfig.adLoader.getGiftCategories().get(i).getGifts().get(j).getImage(),1);
					}
				}else{
					Sprite temp = new Sprite(assets.box5);
					temp.setPosition(thumbnail.getX(), thumbnail.getY());
					temp.setSize(thumbnail.getWidth(), thumbnail.getHeight());
					thumbnail = new Sprite(temp);
				}
			}
		});
	}
	
	
	// from == 0 replaces the avatar, from == 1 the gift thumbnail
	public void loadImage(String imageUri,int from){
		// The request sizes are 90 by 88 for the avatar and 60 by 60 for the thumbnail, with CROP
		// scaling.
		com.nostra13.universalimageloader.core.assist.ImageSize tempSize = new com.nostra13.universalimageloader.core.assist.ImageSize(90, 88);
		if(from == 1)
			tempSize = new com.nostra13.universalimageloader.core.assist.ImageSize(60, 60);
		// Its own NonViewAware, without the uri, so that two loads of one picture at once don't cancel each other.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(tempSize, com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String uri, View view) {
			}
			
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				ByteArrayOutputStream outstr = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 70 has no effect; the bytes are only a
				// route into a libGDX Pixmap.
				loadedImage.compress(Bitmap.CompressFormat.PNG, 70, outstr);
				byte[] b = outstr.toByteArray();
				
				int byteSize = (int) bitmapByteSize(loadedImage);
				// A bitmap reporting zero bytes is ignored, so the sprite stays unchanged.
				if(byteSize != 0){
				final Pixmap pixmap = new Pixmap(b, 0, b.length);

				final int width = pixmap.getWidth() ;
				final int height = pixmap.getHeight() ;
				// For example, a 90x88 image gets a 128x128 pixmap; the region below keeps only
				// the 90x88 corner that holds the picture.
				int potWidth = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(pixmap.getWidth());
				int potHeight = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(pixmap.getHeight());

				// Copy into a power-of-two pixmap; the texture is built on the render thread
				final Pixmap potPixmap = new Pixmap(potWidth, potHeight, pixmap.getFormat());
				potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(),  pixmap.getHeight());

				// The source pixmap is released here on the loader's thread; only the power-of-two
				// copy crosses to the render thread.
				pixmap.dispose();
				
				// Texture creation needs the GL context, so it runs on the libGDX render thread.
				com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Texture texture = new Texture(potPixmap);
						// The texture holds its own copy of the pixels once built, so the pixmap
						// can be freed straight away.
						potPixmap.dispose();

						Sprite temp; 
						TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
						temp = new Sprite(region);
						
						// The new sprite takes the old one's position and size, so a load never
						// moves or resizes the avatar or thumbnail.
						if(from == 0){
							temp.setPosition(avatar.getX(), avatar.getY());
							temp.setSize(avatar.getWidth(), avatar.getHeight());
							avatar = new Sprite(temp);
							
						}else if(from == 1){
							temp.setPosition(thumbnail.getX(), thumbnail.getY());
							temp.setSize(thumbnail.getWidth(), thumbnail.getHeight());
							thumbnail = new Sprite(temp);
						}
						// The old texture is disposed only after the sprite has been replaced, so
						// nothing drawn afterwards uses a freed texture.
						if(from == 0 || from == 1){
							if(loaded[from] != null)
								loaded[from].dispose();
							loaded[from] = texture;
						}
					}
				});
			}
		}
			
			@Override
			public void onLoadingStarted(String uri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			}
		});
	}
	
		
	public float belowOf(Sprite comp1, Sprite comp2){
		// The result depends only on comp1: its y minus scaleY(5).
		return comp1.getY() - scaleY(5);
	}
	
	
	public float rightOf(Sprite comp1, Sprite comp2){

		// The result depends only on comp1: its x plus scaleX(4).
		return comp1.getX() + scaleX(4);
	}
	
	@SuppressLint("NewApi")
	  public static long bitmapByteSize (Bitmap bitmap) {
	    if (AndroidVersion.isSdkAtLeast13()) {
	      return bitmap.getByteCount();
	    }

	    // The fallback multiplies the row size by the height; for example, a 90x88 ARGB_8888
	    // bitmap has 360-byte rows, giving 31680.
	    return bitmap.getRowBytes() * bitmap.getHeight();
	  }
	// Puts the gift slot back on the plate after a gift flight moved it.
	public void onFlightFinished() {
		// Uses the thumbnail's current size, which may be a loaded picture's and not box5's.
		resetPosition();
	}

}
