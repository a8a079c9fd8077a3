package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * All sizes go through toScreenX and toScreenY, which read screen.scaleY and screen.scaleX. Those
 * values must be set before loadAssets runs.
 */
public class TableAssets 
{
	/**
	 * This is static, so every instance shares it and each loadAssets call replaces it.
	 */
	public static Sprite bankerMark;	
	/**
	 * This is reassigned for each file, so afterwards it holds only the last atlas loaded.
	 */
	public TextureAtlas atlas;
	GameState screen;
	public Sprite background;
	public Sprite profilePic, tooltip, arrow,triple,skip,autowin,autolose, playBack, box0,box1,box3,box4,box5, circle, shadeCircle, ring, point_back, rightBubble, leftBubble, chipback,money,push,stick,reroll,timeout,tie,tournamentLabel;
	public BitmapFont font30, font40, font35A, font35B,font35C,font35D,font35E,font60,font30Highlight, font28, font55, fontWhite1,fontWhite2,fontWhite3,fontWhite4,fontWhite5,fontWhite6,fontWhite7,fontWhite8,font35White;
	public Sprite[] turnHighlights = new Sprite[9];
	public Sprite diceFaces[][] = new Sprite[33][9],winnerFrames[]=new Sprite[20];
	public TextureAtlas diceAtlases[]=new TextureAtlas[33];
	public Sprite diceFrames[]=new Sprite[33];


	public TableAssets() 
	{
		screen = GameState.getInstance();
	}
	public boolean loadAssets()
	{
		atlas=new TextureAtlas(Gdx.e.b("data/finger_new.txt"));
		arrow=atlas.a("arrow1");
		arrow.a(toScreenX(72f),toScreenY(108f));
		atlas=new TextureAtlas(Gdx.e.b("data/chipback.txt"));
		chipback=atlas.a("rsz_chipback");
		chipback.a(toScreenX(121f),toScreenY(40f));

		atlas=new TextureAtlas(Gdx.e.b("data/tooltip.txt"));
		tooltip=atlas.a("tooltip");
		tooltip.a(toScreenX(52f),toScreenY(62f));

		atlas=new TextureAtlas(Gdx.e.b("data/ring1.txt"));
		ring=atlas.a("bg(1)");
		ring.a(toScreenX(927f),toScreenY(420f));
		ring.b((screen.scaleY/2-ring.e()/2),(screen.scaleX/2-ring.f()/2));

		atlas=new TextureAtlas(Gdx.e.b("data/tournamentlogo.txt"));
		tournamentLabel=atlas.a("bkgTournamentLabelPlay");
		tournamentLabel.a(toScreenX(200f),toScreenY(200f));
		tournamentLabel.b((screen.scaleY/2-tournamentLabel.e()/2),(screen.scaleX/2-tournamentLabel.f()/2));

		atlas=new TextureAtlas(Gdx.e.b("data/newuser_texture.txt"));
		profilePic=atlas.a("profile_pic");
		profilePic.a(toScreenX(80f),toScreenY(80f));

		atlas=new TextureAtlas(Gdx.e.b("data/money_bunch.txt"));
		money=atlas.a("money6");
		money.a(toScreenX(62f),toScreenY(45f));

		atlas=new TextureAtlas(Gdx.e.b("data/back.txt"));
		playBack=atlas.a("play_back");
		// These are the same steps as setBackground; keep the two in step.
		background=new Sprite(playBack);
		background.a(screen.scaleY, screen.scaleX);
		background.d(background.e()/2,background.f()/2);
		background.b(0, 0);
		
		atlas=new TextureAtlas(Gdx.e.b("data/bankertag.txt"));
		bankerMark=atlas.a("bancker_mark");
		bankerMark.a(toScreenX(150f),toScreenY(130f));
		
		atlas=new TextureAtlas(Gdx.e.b("data/profile_containar_2.txt"));
		point_back=atlas.a("point_back");
		point_back.a(toScreenX(48f),toScreenY(48f));

		atlas=new TextureAtlas(Gdx.e.b("data/BOX.txt"));
		box3=atlas.a("00003");
		box3.a(toScreenX(261f),toScreenY(112f));
		box4=atlas.a("0004");
		// These are 1.20 times the box3 values: 313.2 by 134.4 reference units.
		box4.a(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box0=atlas.a("0000");
		box0.a(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box1=atlas.a("0001");
		box1.a(1.20f*toScreenX(261f),1.20f*toScreenY(112f));
		box5=atlas.a("00005");
		box5.a(toScreenX(43f),toScreenY(61f));
		for (int i = 0; i < 33; i++) 
		{
			// Each of the 33 files holds frames "dice-i-1" to "dice-i-9", stored at index 0 to 8,
			// plus "dice-i-10", stored in diceFrames. For example, diceFaces[4][0] is "dice-4-1".
			diceAtlases[i] =new TextureAtlas(Gdx.e.b("data/Dice/dice" +i+".txt"));
			diceFrames[i]=diceAtlases[i].a("dice-"+i+"-10");
			diceFrames[i].a(toScreenX(52), toScreenY(65));
			for (int j = 0; j < 9; j++) 
			{
				diceFaces[i][j]=diceAtlases[i].a("dice-"+i+"-"+(j+1));
				diceFaces[i][j].a(toScreenX(71), toScreenY(84));
			}
		}
		atlas =new TextureAtlas(Gdx.e.b("data/turnhighlight_texture.txt"));
		// Index k holds region k+2, so turnHighlights[8] is "10".
		turnHighlights[0]= atlas.a("2");
		turnHighlights[1]= atlas.a("3");
		turnHighlights[2]= atlas.a("4");
		turnHighlights[3]= atlas.a("5");
		turnHighlights[4]= atlas.a("6");
		turnHighlights[5]= atlas.a("7");
		turnHighlights[6]= atlas.a("8");
		turnHighlights[7]= atlas.a("9");
		turnHighlights[8]= atlas.a("10");
		
		atlas=new TextureAtlas(Gdx.e.b("data/triple.txt"));
		triple=atlas.a("triple");
		// These take fractions of the screen directly rather than going through toScreenX. For
		// example, 0.7f*screen.scaleY equals toScreenX(896f).
		triple.a(0.7f*screen.scaleY,0.5f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.e.b("data/textskip.txt"));
		skip=atlas.a("rsz_skip");
		skip.a(0.3f*screen.scaleY,0.35f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.e.b("data/text2.txt"));
		reroll=atlas.a("reroll");
		reroll.a(0.5f*screen.scaleY,0.15f*screen.scaleX);
		stick=atlas.a("stick");
		stick.a(0.4f*screen.scaleY,0.15f*screen.scaleX);
		timeout=atlas.a("timeout");
		timeout.a(0.6f*screen.scaleY,0.3f*screen.scaleX);
		tie=atlas.a("tie");
		tie.a(0.2f*screen.scaleY,0.3f*screen.scaleX);
		atlas=new TextureAtlas(Gdx.e.b("data/text1.txt"));
		autolose=atlas.a("autolose");
		autolose.a(0.7f*screen.scaleY,0.4f*screen.scaleX);
		autowin=atlas.a("autowin");
		autowin.a(0.6f*screen.scaleY,0.4f*screen.scaleX);
		push=atlas.a("push");
		push.a(0.4f*screen.scaleY,0.4f*screen.scaleX);
		
		atlas=new TextureAtlas(Gdx.e.b("data/winneranimation.txt"));
		for (int i = 0; i < 20; i++) 
		{
			// Region names run from "1" to "20" for indexes 0 to 19.
			winnerFrames[i]=atlas.a(""+(i+1));
		}
		circle=atlas.a("Circle");
		shadeCircle=atlas.a("Shade_circle");

		atlas=new TextureAtlas(Gdx.e.b("data/talk_bubble2.txt"));
		rightBubble=atlas.a("right_bubble");
		rightBubble.a(toScreenX(150f),toScreenY(93f));
		leftBubble=atlas.a("left_bubble");
		leftBubble.a(toScreenX(150f),toScreenY(93f));

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.e.b("Font/Gloria.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Each value of parameter.a applies to every font built until the next assignment. For
		// example, font35A through fontWhite8 all share toScreenX(35f).
		parameter.a=(int)(toScreenX(30));
		font30=generator.a(parameter);
		// This is built from the same parameter as font30; only font30Highlight later gets
		// Color.s.
		font30Highlight=generator.a(parameter);

		parameter.a=(int)(toScreenX(40f));
		font40=generator.a(parameter);
		// Only font40 gets the Linear filter values.
		font40.e().k().a(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		parameter.a=(int)(toScreenX(35f));
		font35A=generator.a(parameter);

		font35B=generator.a(parameter);

		font35C=generator.a(parameter);

		font35D=generator.a(parameter);

		font35E=generator.a(parameter);

		font35White=generator.a(parameter);
		font35White.a(Color.s);

		fontWhite1=generator.a(parameter);
		fontWhite1.a(Color.s);

		fontWhite2=generator.a(parameter);
		fontWhite2.a(Color.s);

		fontWhite3=generator.a(parameter);
		fontWhite3.a(Color.s);

		fontWhite4=generator.a(parameter);
		fontWhite4.a(Color.s);

		fontWhite5=generator.a(parameter);
		fontWhite5.a(Color.s);

		fontWhite6=generator.a(parameter);
		fontWhite6.a(Color.s);

		fontWhite7=generator.a(parameter);
		fontWhite7.a(Color.s);

		fontWhite8=generator.a(parameter);
		fontWhite8.a(Color.s);

		parameter.a=(int)(toScreenX(28f));
		font28=generator.a(parameter);

		parameter.a=(int)(toScreenX(60));
		font60=generator.a(parameter);
		font60.a(Color.s);

		parameter.a=(int)(toScreenX(55));
		font55=generator.a(parameter);
		font30Highlight.a(Color.s);
		// Every font is built before this call.
		generator.c();
		// This is set last, so it stays unset if any load above throws.
		screen.flagA = true;
		Log2.log("Creating Sprite");
		
		// This is the only return, so load failures surface as exceptions and never as false.
		return true;
	}

	/**
	 * Sets up the copy with the same steps loadAssets uses for the default background.
	 */
	public void setBackground(Sprite texture)
	{
		this.background = new Sprite(texture);
		background.a(screen.scaleY, screen.scaleX);
		background.d(background.e()/2,background.f()/2);
		background.b(0, 0);
	}

	 // Scales a horizontal value from the 1280x720 reference layout to the screen.
	 public float toScreenX(float val){
		 // For example, with screen.scaleY at 1920, toScreenX(72f) gives 108.
		 return (val*screen.scaleY/1280);
	 }
	 // Scales a vertical value from the 1280x720 reference layout to the screen.
	 public float toScreenY(float val){
		 // For example, with screen.scaleX at 1080, toScreenY(108f) gives 162.
		 return (val*screen.scaleX/720);
	 }

}
