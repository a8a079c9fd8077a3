/*
 * Loads, sizes and positions the table screen's sprites and fonts through libGDX. The constructor
 * only fetches the AppConfig singleton, so every asset field stays null until loadAssets runs.
 * loadAssets reads one texture atlas after another, scales most sprites from a 1280x720 reference
 * layout with toScreenX and toScreenY, and builds every font from one TrueType file. At its end it
 * binds the alias fields other screens read and sets screen.flagA. setBackground can later swap
 * the full-screen background.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class TableAssets 
{
	/**
	 * Static, so it is shared by every instance and holds the sprite from the most recent
	 * loadAssets call.
	 */
	public static Sprite bankerMark;	
	public TextureAtlas atlas;
	/**
	 * Throughout this class, its scaleY serves as the screen width and its scaleX as the screen
	 * height.
	 */
	AppConfig screen;
	public Sprite background;
	public Sprite profilePic, tooltip, arrow,tripleBanner,skipBanner,autowinBanner,autoloseBanner, playBack, box0,box1,box3,box4,box5, circle, shadeCircle, ring, pointBack, rightBubble, leftBubble, chipback,money,pushBanner,stickBanner,rerollBanner,timeoutBanner,tieBanner,tournamentLabel;
	public BitmapFont font30, font40, font35A, font35B,font35C,font35D,font35E,font60,labelFont, font28, font55, fontWhite1,fontWhite2,fontWhite3,fontWhite4,fontWhite5,fontWhite6,fontWhite7,fontWhite8,font35White;
	public Sprite[] turnHighlights = new Sprite[9];
	/**
	 * diceFaces is indexed [dice file 0..32][frame 0..8]. winnerFrames holds the 20 animation
	 * frames named "1" to "20".
	 */
	public Sprite diceFaces[][] = new Sprite[33][9],winnerFrames[]=new Sprite[20];
	public TextureAtlas diceAtlases[]=new TextureAtlas[33];
	public Sprite pointBadges[]=new Sprite[33];
	// BattleScreen's names for the arrays, fonts and banners here: the same objects (the sprites are
	// set at the end of loadAssets).
	public Sprite diceFrames[] = pointBadges, frameSprites[] = pointBadges, leftSprites[][] = diceFaces;
	public Sprite stick, push, tie, reroll, autowin, autolose, intro_A, intro_B, intro_C;
	public BitmapFont font30Highlight;
	// TutorialScreen's names for the same objects (also set at the end of loadAssets).
	public Sprite glowFrames[] = turnHighlights, tableOverlay;
	public BitmapFont diceFont, titleFont;


	/**
	 * Nothing is loaded here, so sprites and fonts are null until loadAssets is called.
	 */
	public TableAssets() 
	{
		screen = AppConfig.getInstance();
	}
	/**
	 * It creates textures, so it needs the libGDX graphics context. It has no false path. The
	 * atlas field is reused as a scratch variable, so afterwards it refers to the talk_bubble2
	 * atlas.
	 */
	public boolean loadAssets()
	{
		atlas=new TextureAtlas(Gdx.files.internal("data/finger_new.txt"));
		arrow=atlas.createSprite("arrow1");
		// On a 1920x1080 screen the arrow becomes 72*1920/1280 = 108 wide and 108*1080/720 = 162
		// high.
		arrow.setSize(toScreenX(72f),toScreenY(108f));
		atlas=new TextureAtlas(Gdx.files.internal("data/chipback.txt"));
		chipback=atlas.createSprite("rsz_chipback");
		chipback.setSize(toScreenX(121f),toScreenY(40f));

		atlas=new TextureAtlas(Gdx.files.internal("data/tooltip.txt"));
		tooltip=atlas.createSprite("tooltip");
		tooltip.setSize(toScreenX(52f),toScreenY(62f));

		atlas=new TextureAtlas(Gdx.files.internal("data/ring1.txt"));
		ring=atlas.createSprite("bg(1)");
		ring.setSize(toScreenX(927f),toScreenY(420f));
		// Centers the ring on the screen. On 1280x720 it is 927x420, placed at (176.5, 150).
		ring.setPosition((screen.scaleY/2-ring.getWidth()/2),(screen.scaleX/2-ring.getHeight()/2));

		atlas=new TextureAtlas(Gdx.files.internal("data/tournamentlogo.txt"));
		tournamentLabel=atlas.createSprite("bkgTournamentLabelPlay");
		tournamentLabel.setSize(toScreenX(200f),toScreenY(200f));
		tournamentLabel.setPosition((screen.scaleY/2-tournamentLabel.getWidth()/2),(screen.scaleX/2-tournamentLabel.getHeight()/2));

		atlas=new TextureAtlas(Gdx.files.internal("data/newuser_texture.txt"));
		profilePic=atlas.createSprite("profile_pic");
		profilePic.setSize(toScreenX(80f),toScreenY(80f));

		atlas=new TextureAtlas(Gdx.files.internal("data/money_bunch.txt"));
		money=atlas.createSprite("money6");
		money.setSize(toScreenX(62f),toScreenY(45f));

		atlas=new TextureAtlas(Gdx.files.internal("data/back.txt"));
		playBack=atlas.createSprite("play_back");
		// The copy has its own size and position, so resizing it to fill the screen leaves
		// playBack as it is. The centered origin makes any rotation or scaling act about the
		// middle.
		background=new Sprite(playBack);
		background.setSize(screen.scaleY, screen.scaleX);
		background.setOrigin(background.getWidth()/2,background.getHeight()/2);
		background.setPosition(0, 0);
		
		atlas=new TextureAtlas(Gdx.files.internal("data/bankertag.txt"));
		bankerMark=atlas.createSprite("bancker_mark");
		bankerMark.setSize(toScreenX(150f),toScreenY(130f));
		
		atlas=new TextureAtlas(Gdx.files.internal("data/profile_containar_2.txt"));
		pointBack=atlas.createSprite("point_back");
		pointBack.setSize(toScreenX(48f),toScreenY(48f));

		atlas=new TextureAtlas(Gdx.files.internal("data/BOX.txt"));
		box3=atlas.createSprite("00003");
		box3.setSize(toScreenX(261f),toScreenY(112f));
		box4=atlas.createSprite("0004");
		// Boxes 4, 0 and 1 are 20% larger than box3: 313.2x134.4 instead of 261x112 in reference
		// units.
		box4.setSize(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box0=atlas.createSprite("0000");
		box0.setSize(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box1=atlas.createSprite("0001");
		box1.setSize(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box5=atlas.createSprite("00005");
		box5.setSize(toScreenX(43f),toScreenY(61f));
		for (int i = 0; i < 33; i++) 
		{
			// Each of the 33 files holds frames "dice-i-1" to "dice-i-9", stored at index 0 to 8,
			// plus "dice-i-10", stored in pointBadges. For example, diceFaces[4][0] is "dice-4-1".
			diceAtlases[i] =new TextureAtlas(Gdx.files.internal("data/Dice/dice" +i+".txt"));
			// Frame 10 becomes the point badge, sized at 52x65 reference units. That is smaller
			// than the 71x84 used for the faces.
			pointBadges[i]=diceAtlases[i].createSprite("dice-"+i+"-10");
			pointBadges[i].setSize(toScreenX(52), toScreenY(65));
			for (int j = 0; j < 9; j++) 
			{
				diceFaces[i][j]=diceAtlases[i].createSprite("dice-"+i+"-"+(j+1));
				diceFaces[i][j].setSize(toScreenX(71), toScreenY(84));
			}
		}
		// These sprites are not resized. Index i holds the region named i+2, so turnHighlights[8]
		// is "10".
		atlas =new TextureAtlas(Gdx.files.internal("data/turnhighlight_texture.txt"));
		turnHighlights[0]= atlas.createSprite("2");
		turnHighlights[1]= atlas.createSprite("3");
		turnHighlights[2]= atlas.createSprite("4");
		turnHighlights[3]= atlas.createSprite("5");
		turnHighlights[4]= atlas.createSprite("6");
		turnHighlights[5]= atlas.createSprite("7");
		turnHighlights[6]= atlas.createSprite("8");
		turnHighlights[7]= atlas.createSprite("9");
		turnHighlights[8]= atlas.createSprite("10");
		
		atlas=new TextureAtlas(Gdx.files.internal("data/triple.txt"));
		tripleBanner=atlas.createSprite("triple");
		// Banners are sized as fractions of the whole screen, not in reference units. On 1280x720
		// the triple banner is 896x360.
		tripleBanner.setSize(0.7f*screen.scaleY,0.5f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.files.internal("data/textskip.txt"));
		skipBanner=atlas.createSprite("rsz_skip");
		skipBanner.setSize(0.3f*screen.scaleY,0.35f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.files.internal("data/text2.txt"));
		rerollBanner=atlas.createSprite("reroll");
		rerollBanner.setSize(0.5f*screen.scaleY,0.15f*screen.scaleX);
		stickBanner=atlas.createSprite("stick");
		stickBanner.setSize(0.4f*screen.scaleY,0.15f*screen.scaleX);
		timeoutBanner=atlas.createSprite("timeout");
		timeoutBanner.setSize(0.6f*screen.scaleY,0.3f*screen.scaleX);
		tieBanner=atlas.createSprite("tie");
		tieBanner.setSize(0.2f*screen.scaleY,0.3f*screen.scaleX);
		atlas=new TextureAtlas(Gdx.files.internal("data/text1.txt"));
		autoloseBanner=atlas.createSprite("autolose");
		autoloseBanner.setSize(0.7f*screen.scaleY,0.4f*screen.scaleX);
		autowinBanner=atlas.createSprite("autowin");
		autowinBanner.setSize(0.6f*screen.scaleY,0.4f*screen.scaleX);
		pushBanner=atlas.createSprite("push");
		pushBanner.setSize(0.4f*screen.scaleY,0.4f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.files.internal("data/winneranimation.txt"));
		for (int i = 0; i < 20; i++) 
		{
			// Frames keep their atlas region size. Circle and Shade_circle, from the same atlas,
			// are not resized either.
			winnerFrames[i]=atlas.createSprite(""+(i+1));
		}
		circle=atlas.createSprite("Circle");
		shadeCircle=atlas.createSprite("Shade_circle");

		atlas=new TextureAtlas(Gdx.files.internal("data/talk_bubble2.txt"));
		rightBubble=atlas.createSprite("right_bubble");
		rightBubble.setSize(toScreenX(150f),toScreenY(93f));
		leftBubble=atlas.createSprite("left_bubble");
		leftBubble.setSize(toScreenX(150f),toScreenY(93f));

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Font/Gloria.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Each value of parameter.size applies to every font built until the next assignment. For
		// example, font35A through fontWhite8 all share toScreenX(35f).
		parameter.size=(int)(toScreenX(30));
		font30=generator.generateFont(parameter);
		// This is built from the same parameter as font30; only labelFont later gets
		// Color.YELLOW.
		labelFont=generator.generateFont(parameter);

		parameter.size=(int)(toScreenX(40f));
		font40=generator.generateFont(parameter);
		// Only font40 gets linear filtering; every other font keeps the generator's default
		// filter.
		font40.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// This one size of 35 reference units, about 52 pixels at 1920 wide, is shared by the next
		// eleven fonts.
		parameter.size=(int)(toScreenX(35f));
		font35A=generator.generateFont(parameter);

		font35B=generator.generateFont(parameter);

		font35C=generator.generateFont(parameter);

		font35D=generator.generateFont(parameter);

		font35E=generator.generateFont(parameter);

		font35White=generator.generateFont(parameter);
		font35White.setColor(Color.YELLOW);

		fontWhite1=generator.generateFont(parameter);
		fontWhite1.setColor(Color.YELLOW);

		fontWhite2=generator.generateFont(parameter);
		fontWhite2.setColor(Color.YELLOW);

		fontWhite3=generator.generateFont(parameter);
		fontWhite3.setColor(Color.YELLOW);

		fontWhite4=generator.generateFont(parameter);
		fontWhite4.setColor(Color.YELLOW);

		fontWhite5=generator.generateFont(parameter);
		fontWhite5.setColor(Color.YELLOW);

		fontWhite6=generator.generateFont(parameter);
		fontWhite6.setColor(Color.YELLOW);

		fontWhite7=generator.generateFont(parameter);
		fontWhite7.setColor(Color.YELLOW);

		fontWhite8=generator.generateFont(parameter);
		fontWhite8.setColor(Color.YELLOW);

		// Set after the thirteen fonts built at size 35, so it affects only font28.
		parameter.size=(int)(toScreenX(28f));
		font28=generator.generateFont(parameter);

		parameter.size=(int)(toScreenX(60));
		font60=generator.generateFont(parameter);
		font60.setColor(Color.YELLOW);

		parameter.size=(int)(toScreenX(55));
		font55=generator.generateFont(parameter);
		// labelFont is colored only here, after all fonts are built. It keeps the size-30 glyphs
		// it was generated with.
		labelFont.setColor(Color.YELLOW);
		// The fonts already built stay usable, but any generateFont call must come before this
		// line.
		generator.dispose();
		// These copy references at this point. Calling loadAssets again rebinds them to the newly
		// loaded objects.
		stick = stickBanner;
		push = pushBanner;
		tie = tieBanner;
		reroll = rerollBanner;
		autowin = autowinBanner;
		autolose = autoloseBanner;
		intro_A = timeoutBanner;
		intro_B = tripleBanner;
		intro_C = skipBanner;
		font30Highlight = labelFont;
		tableOverlay = ring;
		diceFont = font35White;
		titleFont = font60;
		// Set only after every sprite, font and alias above exists.
		screen.flagA = true;
		DebugLog.log("Creating Sprite");
		
		return true;
	}

	/**
	 * The new Sprite shares the given sprite's texture but has its own size and position. The
	 * argument is left unchanged, and the old background object is replaced, not modified.
	 */
	public void setBackground(Sprite texture)
	{
		this.background = new Sprite(texture);
		background.setSize(screen.scaleY, screen.scaleX);
		background.setOrigin(background.getWidth()/2,background.getHeight()/2);
		background.setPosition(0, 0);
	}

	 // Scales a horizontal value from the 1280x720 reference layout to the screen.
	 public float toScreenX(float val){
		 // A reference value of 640 on a 1920-wide screen gives 640*1920/1280 = 960.
		 return (val*screen.scaleY/1280);
	 }
	 // Scales a vertical value from the 1280x720 reference layout to the screen.
	 public float toScreenY(float val){
		 // A reference value of 360 on a 1080-high screen gives 360*1080/720 = 540.
		 return (val*screen.scaleX/720);
	 }
	 /**
	  * Alias of toScreenX, so it scales by screen width (screen.scaleY), not by screen.scaleX.
	  */
	 public float scaleX(float val){
		 return toScreenX(val);
	 }
	 /**
	  * Alias of toScreenY, so it scales by screen height (screen.scaleX).
	  */
	 public float scaleY(float val){
		 return toScreenY(val);
	 }

}
