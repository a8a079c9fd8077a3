package com.app.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.b_2;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftBanner {
	
	public Sprite panel,thumbnail,panelBack,panelShadow,closeButton,shareButton,titleLabel,badgeFrame,avatar,doneButton,pulseRing,haloRing,arrow;
	public b_2 badge,ribbon,frame,glow,closeIcon,arrowIcon,icon,icon2,icon3;
	public Sprite digitFrames[] = new Sprite[11];
	public Sprite avatarFrames[] = new Sprite[20];
	float padding[] = new float[4];
	AppConfig config = AppConfig.getInstance();
	Activity activity;
	TableAssets assets;
	public Sprite stars[] = new Sprite[5];
	public float starScales[] = new float[5];
	
	/**
	 * The panel comes first and the avatar before its rings and frames, because later sprites read
	 * the earlier ones.
	 */
	public GiftBanner(Activity app,TableAssets table) {
		activity = app;
		assets = table;
		
		Sprite temp = assets.box4;
		panel = new Sprite(temp);
		// The 261x112 design size is enlarged by 1.2. With scaleX at 1280, the width is 313.2.
		panel.a(scaleWidth(261)*1.2f, scaleHeight(112)*1.2f);
		panel.b(config.scaleX / 2f - panel.e() / 2f, assets.ring.d()+assets.ring.f()-panel.f()/2f-scaleHeight(20));
		
		temp = assets.box5;
		thumbnail = new Sprite(temp);
		thumbnail.b(panel.c() - thumbnail.e() / 2f, panel.d() + panel.f() / 2f - thumbnail.f()/2f);
		
		temp = assets.box0;
		panelBack = new Sprite(temp);
		panelBack.a(scaleWidth(261)*1.2f, scaleHeight(112)*1.2f);
		panelBack.b(panel.c(), panel.d());
		
		temp = assets.box1;
		panelShadow = new Sprite(temp);
		panelShadow.a(scaleWidth(261)*1.2f, scaleHeight(112)*1.2f);
		panelShadow.b(panel.c(), panel.d());
		
		temp = assets.pointBack;
		closeButton = new Sprite(temp);
		closeButton.a(scaleWidth(48), scaleHeight(48));
		closeButton.b(panel.c()+panel.e()-closeButton.e()/2f, panel.d() + panel.f() - closeButton.f()/2f-scaleHeight(10));
		
		temp = assets.pointBack;
		shareButton = new Sprite(temp);
		shareButton.b(panel.c()+panel.e()-closeButton.e()/2f, panel.d()-scaleHeight(10));
		
		temp = assets.money;
		titleLabel = new Sprite(temp);
		titleLabel.b(panel.c()+panel.e()/2f-scaleWidth(33), panel.d() + panel.f()/2f-scaleHeight(25));
		
		temp = assets.box3;
		badgeFrame = new Sprite(temp);
		badgeFrame.b(panel.c(), panel.d());
		
		temp = assets.profilePic;
		avatar = new Sprite(temp);
		avatar.a(scaleWidth(107)*1.2f, scaleHeight(105)*1.2f);
		avatar.b(rightOf(badgeFrame, avatar), belowOf(badgeFrame, avatar)+scaleHeight(8));
		
		temp = TableAssets.bankerMark;
		doneButton = new Sprite(temp);
		doneButton.a(scaleWidth(48), scaleHeight(44));
		doneButton.b(avatar.c()+avatar.e()-scaleWidth(5), avatar.d() + avatar.f() - scaleHeight(18));
		
		temp = assets.circle;
		pulseRing = new Sprite(temp);
		pulseRing.a(avatar.e()*1.5f, avatar.e()*1.5f);
		pulseRing.b(avatar.c()+avatar.e()/2f-pulseRing.e()/2f, avatar.d()+avatar.f()/2f-pulseRing.e()/2f);
		pulseRing.d(pulseRing.e()/2f,pulseRing.f()/2f);

		temp = assets.shadeCircle;
		haloRing = new Sprite(temp);
		haloRing.a(avatar.e()*2f, avatar.e()*2f);
		haloRing.b(avatar.c()+avatar.e()/2f-haloRing.e()/2f, avatar.d()+avatar.f()/2f-haloRing.f()/2f);
		haloRing.d(haloRing.e()/2f,haloRing.f()/2f);
		
		temp = assets.rightBubble;
		arrow = new Sprite(temp);
		arrow.b(badgeFrame.c()-arrow.e()-scaleWidth(20), badgeFrame.d()+ badgeFrame.f()/2f-scaleWidth(20));
		
			for (int i = 0; i < avatarFrames.length; i++) {
			// assets.winnerFrames must hold at least 20 entries, or this throws.
			temp = assets.winnerFrames[i];
			avatarFrames[i] = new Sprite(temp);
			avatarFrames[i].a(avatar.e()*3, avatar.e()*3);
			avatarFrames[i].b(avatar.c()+avatar.e()/2f-avatarFrames[i].e()/2f, avatar.d()+avatar.f()/2f-avatarFrames[i].f()/2f);
			avatarFrames[i].d(avatarFrames[i].e()/2f,avatarFrames[i].f()/2f);
			}
		
		// These fields are the same objects as the asset fonts, not copies, so whatever the calls
		// below change is shared with every other user of those fonts.
		initTints();
	}

	private void initTints() {
		badge = assets.font40;
		badge.a(com.badlogic.gdx.graphics.b_2.s);
		
		ribbon = assets.font30;
		ribbon.a(com.badlogic.gdx.graphics.b_2.c);
		
		frame = assets.font35A;
		frame.a(com.badlogic.gdx.graphics.b_2.s);
		
		glow = assets.font35B;
		glow.a(com.badlogic.gdx.graphics.b_2.s);
		
		closeIcon = assets.font35E;
		closeIcon.a(com.badlogic.gdx.graphics.b_2.s);
		
		arrowIcon = assets.font55;
		arrowIcon.a(com.badlogic.gdx.graphics.b_2.s);
		
		icon = assets.font28;
		icon.a(com.badlogic.gdx.graphics.b_2.s);
		
		icon2 = assets.font35C;
		icon2.a(com.badlogic.gdx.graphics.b_2.s);
		
		icon3 = assets.font35D;
		icon3.a(com.badlogic.gdx.graphics.b_2.s);
	}

	// Scales a size laid out for a 1280-wide screen to the real width.
	public float scaleWidth(float size) {
		// For example, with scaleX at 1920, scaleWidth(48) is 72.
		return (size * config.scaleX) / 1280.0f;
	}

	// Scales a size laid out for a 720-high screen to the real height.
	public float scaleHeight(float size) {
		return (size * config.scaleY) / 720.0f;
	}
	
	public void showGiftBanner(){
		try{
			// Only item index 3 of the response is used. A missing response, a short item list or
			// a bad entry throws, and the exception is caught and printed, so nothing is shown.
			if(AppConfig.adLoader.getResponse().getItems().getJSONObject(3).length()>0){
				resetPosition();
				applyGift(AppConfig.adLoader.getResponse().getItems().getJSONObject(3));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This repeats the thumbnail placement from the constructor.
	 */
	public void resetPosition(){
		thumbnail.b(panel.c() - thumbnail.e() / 2f, panel.d() + panel.f() / 2f - thumbnail.f()/2f);
	}
	
	private void applyGift(JSONObject tempObj)throws Exception {
		// getString throws if DETAILS or IMAGE is missing. optString gives an empty string for a
		// missing GiftId, which sends the run to the else branch.
		final String imageUrl = tempObj.getJSONObject(JsonKeys.DETAILS).getString(JsonKeys.IMAGE);
		final String giftId = tempObj.getJSONObject(JsonKeys.DETAILS).optString("GiftId");
		activity.runOnUiThread(new java.lang.Runnable() {
			@Override
			public void run() {
				// Relative image paths are resolved against the configured prefix
				if(imageUrl.contains("http"))
					loadImage(imageUrl,0);
				else
					loadImage(AppConfig.countryCode+imageUrl,0);
				
				if(giftId != null && giftId != "" && giftId.length() > 0){
					// Every gift whose id matches starts its own load. Each finished load replaces
					// the thumbnail, so the last one to finish wins.
					for(int i=0; i < AppConfig.adLoader.getCategories().size(); i++){
						for(int j=0; j < AppConfig.adLoader.getCategories().get(i).getGifts().size(); j++)
							if(AppConfig.adLoader.getCategories().get(i).getGifts().get(j).getId().equals(giftId))
								loadImage(AppConfig.countryCode+AppConfig.adLoader.getCategories().get(i).getGifts().get(j).getImagePath(),1);
					}
				}else{
					// With no gift id, the thumbnail goes back to the box5 image and keeps its
					// current geometry.
					Sprite temp = new Sprite(assets.box5);
					temp.b(thumbnail.c(), thumbnail.d());
					temp.a(thumbnail.e(), thumbnail.f());
					thumbnail = new Sprite(temp);
				}
			}
		});
	}
	
	
	// from == 0 replaces the avatar, from == 1 the gift thumbnail
	public void loadImage(String imageUri,int from){
		// Avatars decode at 90x88, gift thumbnails at 60x60.
		com.d.a.b.a.e_2 tempSize = new com.d.a.b.a.e_2(90, 88);
		if(from == 1)
			tempSize = new com.d.a.b.a.e_2(60, 60);
		com.d.a.b.d_2.a().a(imageUri, tempSize, new com.d.a.b.f.a_2() {
			@Override
			public void b(String uri, View view) {
			}
			
			@Override
			public void a(String uri, View view, Bitmap loadedImage) {
				ByteArrayOutputStream outstr = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 70 has no effect.
				loadedImage.compress(Bitmap.CompressFormat.PNG, 70, outstr);
				byte[] b = outstr.toByteArray();
				
				// This is the decoded bitmap's in-memory size, not the length of the PNG bytes.
				// When it is zero, the current sprite is left in place.
				int byteSize = (int) bitmapByteSize(loadedImage);
				if(byteSize != 0){
				final Pixmap pixmap = new Pixmap(b, 0, byteSize);

				final int width = pixmap.b() ;
				final int height = pixmap.d() ;
				int potWidth = com.badlogic.gdx.math.b_2.b(pixmap.b());
				int potHeight = com.badlogic.gdx.math.b_2.b(pixmap.d());

				// Copy into a power-of-two pixmap; the texture is built on the render thread
				final Pixmap potPixmap = new Pixmap(potWidth, potHeight, pixmap.i());
				potPixmap.a(pixmap, 0, 0, 0, 0, pixmap.b(),  pixmap.d());

				pixmap.c();
				
				com.badlogic.gdx.e_2.a.a(new Runnable() {
					@Override
					public void run() {
						Texture texture = new Texture(potPixmap);

						Sprite temp; 
						// The region keeps the original width and height, so the power-of-two
						// padding is never drawn. For example, a 90x88 image in a 128x128 pixmap
						// shows only its 90x88 corner.
						TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
						temp = new Sprite(region);
						
						// The new sprite takes the current one's geometry, so a replacement keeps
						// the same place and size.
						if(from == 0){
							temp.b(avatar.c(), avatar.d());
							temp.a(avatar.e(), avatar.f());
							avatar = new Sprite(temp);
							
						}else if(from == 1){
							temp.b(thumbnail.c(), thumbnail.d());
							temp.a(thumbnail.e(), thumbnail.f());
							thumbnail = new Sprite(temp);
						}
					}
				});
			}
		}
			
			@Override
			public void a(String uri, View view) {
			}
			
			@Override
			public void a(String uri, View view, com.d.a.b.a.b_2 failReason) {
			}
		});
	}
	
		
	public float belowOf(Sprite comp1, Sprite comp2){
		return comp1.d() - scaleHeight(5);
	}
	
	
	public float rightOf(Sprite comp1, Sprite comp2){

		return comp1.c() + scaleWidth(4);
	}
	
	@SuppressLint("NewApi")
	  public static long bitmapByteSize (Bitmap bitmap) {
	    if (AndroidVersion.isSdkAtLeast13()) {
	      return bitmap.getByteCount();
	    }

	    // For example, a 90x88 ARGB_8888 bitmap has 360 row bytes, which gives 31680 bytes.
	    return bitmap.getRowBytes() * bitmap.getHeight();
	  }
}
