/*
 * Loads the gameplay textures into static fields and draws cards and world objects with them.
 * Every draw turns a world position into a screen position the same way: subtract the camera
 * position, multiply by CGEngine's extended map scale times engine scale, then add the screen
 * offset. Init must run before anything else; it loads the shared overlay textures and a 42-slot
 * card texture table from the brick folder chosen by CGUserCareer.m_nBrickIndex. LoadGameBricks
 * and LoadGameBackground later swap those sets, clearing the old textures first. Each frame,
 * UpdateCardRenderRect fills a card's rectangle, and RenderCard and RenderCardGlow draw from it,
 * while world objects are culled against the screen before drawing.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

public class CGEngineRenderer {

	//Rendering
	public static  CGTexture m_BackGroundTexture;
	/**
	 * Screen-pixel shift added after scaling to every draw position in this class, and also used
	 * by the culling tests in the world-object renderers.
	 */
	public static  float   m_fScreenOffsetX  = 0.0f;
	public static  float   m_fScreenOffsetY  = 0.0f;

	public static  CGTexture m_BlackTexture;
	public static  CGTexture m_SelectFrameTexture;
	/**
	 * Drawn over a card whose m_bEnabled is false; m_SelectFrameTexture above is drawn over the
	 * selected card instead.
	 */
	public static  CGTexture m_GrayTexture;
	public static  CGTexture   m_Texture;		
	/**
	 * Indexed by Card.m_nType, so a card type must be between 0 and eCardCount - 1. The slots
	 * group by file: 0-8 come from brick1_*, 9-17 from brick2_*, 18-26 from brick3_*, 27-30 from
	 * brick4_*, 31-33 from brick7_*, 34-37 from brick5_* and 38-41 from brick6_*.
	 */
	public static  CGTexture[] m_CardTextures;
	/**
	 * Sets the table size in both Init and LoadGameBricks; adding a card texture means raising it
	 * and adding the same assignment at the same index in both methods.
	 */
	public static final int eCardCount = 42;
	public static CGTexture m_EdgeTexture;
	public static CGTexture m_ShadowTexture;
	
	/**
	 * Drawn by RenderCardGlow with a pulsing alpha rather than at full opacity.
	 */
	public static CGTexture m_GlowTexture;
	
	/**
	 * Must run before any render method and before LoadGameBackground, which clears
	 * m_BackGroundTexture without checking for null.
	 */
	public static void Init()
	{
		m_BlackTexture = TextureManager.CreateTexture( "/gameplay/black.png" );
		
		// Created as a wrap texture; LoadGameBackground later replaces it with a numbered
		// "bg_N.png" background.
		m_BackGroundTexture = TextureManager.CreateWrapTexture("/gameplay/bg.png");
		m_GrayTexture = TextureManager.CreateTexture( "/gameplay/brick_grey.png" );
		m_SelectFrameTexture = TextureManager.CreateTexture( "/gameplay/brick_hilight.png" );
		m_ShadowTexture = TextureManager.CreateTexture( "/gameplay/brick_shadow.png" );
		m_EdgeTexture = TextureManager.CreateTexture( "/gameplay/brickBG.png" );
		m_GlowTexture = TextureManager.CreateTexture( "/gameplay/brick_glow.png" );
		
		// The brick folder is the career's brick index plus one, so index 0 reads from
		// "/gameplay/bricks1/".
		m_CardTextures = new CGTexture[eCardCount];
		
		// With m_nBrickIndex 2, this slot loads "/gameplay/bricks3/brick1_1.png".
		m_CardTextures[0] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_1.png" );
    m_CardTextures[1] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_2.png" );
    m_CardTextures[2] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_3.png" );
    m_CardTextures[3] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_4.png" );
    m_CardTextures[4] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_5.png" );
    m_CardTextures[5] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_6.png" );
    m_CardTextures[6] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_7.png" );
    m_CardTextures[7] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_8.png" );
    m_CardTextures[8] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick1_9.png" );
    m_CardTextures[9] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_1.png" );
    m_CardTextures[10] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_2.png" );
    m_CardTextures[11] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_3.png" );
    m_CardTextures[12] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_4.png" );
    m_CardTextures[13] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_5.png" );
    m_CardTextures[14] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_6.png" );
    m_CardTextures[15] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_7.png" );
    m_CardTextures[16] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_8.png" );
    m_CardTextures[17] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick2_9.png" );
    m_CardTextures[18] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_1.png" );
    m_CardTextures[19] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_2.png" );
    m_CardTextures[20] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_3.png" );
    m_CardTextures[21] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_4.png" );
    m_CardTextures[22] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_5.png" );
    m_CardTextures[23] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_6.png" );
    m_CardTextures[24] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_7.png" );
    m_CardTextures[25] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_8.png" );
    m_CardTextures[26] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick3_9.png" );
    m_CardTextures[27] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick4_1.png" );
    m_CardTextures[28] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick4_2.png" );
    m_CardTextures[29] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick4_3.png" );
    m_CardTextures[30] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick4_4.png" );
    // The brick7 files take slots 31-33, ahead of brick5 and brick6, which pushes those two sets
    // to slots 34-41.
    m_CardTextures[31] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick7_1.png" );
    m_CardTextures[32] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick7_2.png" );
    m_CardTextures[33] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick7_3.png" );
    m_CardTextures[34] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick5_1.png" );
    m_CardTextures[35] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick5_2.png" );
    m_CardTextures[36] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick5_3.png" );
    m_CardTextures[37] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick5_4.png" );
    m_CardTextures[38] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick6_1.png" );
    m_CardTextures[39] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick6_2.png" );
    m_CardTextures[40] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick6_3.png" );
    m_CardTextures[41] = TextureManager.CreateTexture( "/gameplay/bricks"+(CGUserCareer.m_nBrickIndex + 1)+"/brick6_4.png" );    
		
    // Runs after the textures are loaded; RenderWorldObject draws through Plane2D.
    Plane2D.Init();
	}
	
	/**
	 * backgroundIndex is zero-based and the file name is one-based: backgroundIndex 0 loads
	 * "bg_1.png". Init must have run first, since the old texture is cleared without a null check.
	 */
	public static void LoadGameBackground(int backgroundIndex){
		
		m_BackGroundTexture.Clear();
		m_BackGroundTexture = TextureManager.CreateWrapTexture("/gameplay/bg_"+(backgroundIndex+1)+".png");
	}
	
	/**
	 * Replaces the card table with the set in folder "bricks" + (brickType + 1). It uses the same
	 * slot layout as Init, so a card's m_nType keeps naming the same kind of brick after a swap.
	 */
	public static void LoadGameBricks(int brickType){
		// When the table exists, every slot is cleared first, so each slot must hold a texture;
		// Init and this method fill all 42.
		if(m_CardTextures!=null)
			for(int i=0; i< m_CardTextures.length; i++)
				m_CardTextures[i].Clear();
		
		// A new array is built rather than reusing the old one, so no slot still points at a
		// cleared texture.
		m_CardTextures = new CGTexture[eCardCount];
		
		m_CardTextures[0] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_1.png" );
    m_CardTextures[1] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_2.png" );
    m_CardTextures[2] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_3.png" );
    m_CardTextures[3] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_4.png" );
    m_CardTextures[4] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_5.png" );
    m_CardTextures[5] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_6.png" );
    m_CardTextures[6] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_7.png" );
    m_CardTextures[7] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_8.png" );
    m_CardTextures[8] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick1_9.png" );
    m_CardTextures[9] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_1.png" );
    m_CardTextures[10] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_2.png" );
    m_CardTextures[11] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_3.png" );
    m_CardTextures[12] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_4.png" );
    m_CardTextures[13] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_5.png" );
    m_CardTextures[14] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_6.png" );
    m_CardTextures[15] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_7.png" );
    m_CardTextures[16] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_8.png" );
    m_CardTextures[17] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick2_9.png" );
    m_CardTextures[18] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_1.png" );
    m_CardTextures[19] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_2.png" );
    m_CardTextures[20] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_3.png" );
    m_CardTextures[21] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_4.png" );
    m_CardTextures[22] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_5.png" );
    m_CardTextures[23] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_6.png" );
    m_CardTextures[24] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_7.png" );
    m_CardTextures[25] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_8.png" );
    m_CardTextures[26] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick3_9.png" );
    m_CardTextures[27] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick4_1.png" );
    m_CardTextures[28] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick4_2.png" );
    m_CardTextures[29] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick4_3.png" );
    m_CardTextures[30] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick4_4.png" );
    m_CardTextures[31] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick7_1.png" );
    m_CardTextures[32] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick7_2.png" );
    m_CardTextures[33] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick7_3.png" );
    m_CardTextures[34] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick5_1.png" );
    m_CardTextures[35] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick5_2.png" );
    m_CardTextures[36] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick5_3.png" );
    m_CardTextures[37] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick5_4.png" );
    m_CardTextures[38] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick6_1.png" );
    m_CardTextures[39] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick6_2.png" );
    m_CardTextures[40] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick6_3.png" );
    m_CardTextures[41] = TextureManager.CreateTexture( "/gameplay/bricks"+(brickType+1)+"/brick6_4.png" );  		
	}
	
	
	
	/**
	 * Draws nothing: it only works out the card's position and size and stores them in
	 * c.m_fRender*, which RenderCard and RenderCardGlow read. It must run on a card before those
	 * two each frame.
	 */
	public static void UpdateCardRenderRect( Card c )
	{
		// Default start point for the slide-in, 30 grid cells right and down from the camera, so
		// cards fly in from the bottom right.
		float fX = CGEngine.m_fCameraX + 30 * Layer.m_fGridSizeX;
		float fY = CGEngine.m_fCameraY + 30 * Layer.m_fGridSizeY;
		
		// By default the end point is the card's resting spot, read from its layer's grid.
		float fCardX = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealX(c.m_nGridX);
		float fCardY = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealY(c.m_nGridY);
		
		// Start and end points are swapped by card state: in state 1 the card moves from its grid
		// spot to the board centre, and in state 2 from the centre back to its grid spot.
		int nCardSpawnAnimDuration = 350;
		// shuffle in and out
		if( CGEngine.m_nCardsState == CGEngine.CARDS_STATE_SHUFFLE_IN )
		{
			fX = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealX(c.m_nGridX);
			fY = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealY(c.m_nGridY);
						
			fCardX = CGEngine.m_fCenterX-Layer.m_fGridSizeX;
			fCardY = CGEngine.m_fCenterY-Layer.m_fGridSizeY;
			
			nCardSpawnAnimDuration = 350;
		}
		else
		if( CGEngine.m_nCardsState == CGEngine.CARDS_STATE_SHUFFLE_OUT )
		{
			fX = CGEngine.m_fCenterX-Layer.m_fGridSizeX;
			fY = CGEngine.m_fCenterY-Layer.m_fGridSizeY;
			
			fCardX = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealX(c.m_nGridX);
			fCardY = CGEngine.m_arrLayers[ c.m_nLayer ].GetRealY(c.m_nGridY);
			
			nCardSpawnAnimDuration = 350;
		}
				
		// Below zero the card stays at its start point. From 0 up to the duration it moves
		// linearly. At or past the duration neither branch runs, so the card sits at its end
		// point.
		if( c.m_nTime < 0 )
		{
			fCardX = fX;
			fCardY = fY;
		}
		else
		if( c.m_nTime < nCardSpawnAnimDuration )
		{
			// For example, m_nTime 175 over a 350 duration gives fTime 0.5, which places the card
			// halfway between its start and end points.
			float fTime = ((float)c.m_nTime)/((float)nCardSpawnAnimDuration);
										
			fCardX = fX + (fCardX-fX)*fTime;
			fCardY = fY + (fCardY-fY)*fTime;
		
			// Set on every call that finds a card mid-animation; nothing here resets it to false.
			CGEngine.m_bStartCards = true;
		}
		
		// The card spans two grid cells plus a tenth of a cell; with a grid size of 40 that gives
		// 84. Both width and height add a tenth of m_fGridSizeX.
		float fCardWidth = Layer.m_fGridSizeX * 2 + (Layer.m_fGridSizeX/10);
		float fCardHeight = Layer.m_fGridSizeY * 2 + (Layer.m_fGridSizeX/10);


		// The stored position is relative to the camera and still in world units; the render
		// methods apply the scale and the screen offset.
		fX = fCardX - CGEngine.m_fCameraX;
		fY = fCardY - CGEngine.m_fCameraY;
		
		c.m_fRenderX = fX;
		c.m_fRenderY = fY;
		c.m_fRenderW = fCardWidth;
		c.m_fRenderH = fCardHeight;
	}

	/**
	 * Draws from the rectangle stored by UpdateCardRenderRect, so it shows last frame's position
	 * if that method was skipped this frame.
	 */
	public static void RenderCard( Card c )
	{
		// The same product is used in every draw method here, so a change to either CGEngine scale
		// moves cards and world objects together.
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
				
		float fX = c.m_fRenderX;
		float fY = c.m_fRenderY;
		float fCardWidth = c.m_fRenderW;
		float fCardHeight = c.m_fRenderH;
		
		
		PlaneCard2D.RenderQuick( m_CardTextures[c.m_nType] , fX*fScale + m_fScreenOffsetX , fY*fScale + m_fScreenOffsetY , 0 , fCardWidth * fScale , fCardHeight * fScale , 1 );
		
		// The gray overlay wins over the selection frame: a disabled card that is also selected
		// shows only gray.
		if( c.m_bEnabled == false )
			PlaneCard2D.RenderQuick( m_GrayTexture , fX*fScale + m_fScreenOffsetX , fY*fScale + m_fScreenOffsetY , 0 , fCardWidth * fScale , fCardHeight * fScale , 1 );
		else
		if( CGEngine.m_SelectedCard == c )
			PlaneCard2D.RenderQuick( m_SelectFrameTexture , fX*fScale + m_fScreenOffsetX , fY*fScale + m_fScreenOffsetY , 0 , fCardWidth * fScale , fCardHeight * fScale , 1 );
		
	}
	
	/**
	 * Shared by all cards and advanced on each RenderCardGlow call, so the pulse phase moves
	 * forward once for every card glow drawn in a frame.
	 */
	static float m_fGlowAlpha = 0.0f;

	
	/**
	 * Reads the rectangle from UpdateCardRenderRect and draws the glow texture over it with a
	 * time-based alpha.
	 */
	public static void RenderCardGlow( Card c )
	{
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
						
		// card glow    
		float fX = c.m_fRenderX;
		float fY = c.m_fRenderY;
		float fCardWidth = c.m_fRenderW;
		float fCardHeight = c.m_fRenderH;
				   
		// glow alpha ramps up to 1 and back down, wrapping every 2 seconds
	    m_fGlowAlpha += CGEngine.m_nDeltaTime/1000.0f;
		// Triangle wave over the phase: a phase of 0.4 gives alpha 0.4, 1.3 gives 0.7, and 2.1
		// wraps to 0.1 with alpha 0.1.
		float fAlpha = m_fGlowAlpha;
		if( m_fGlowAlpha > 1.0f )
		{
			fAlpha = 2.0f - m_fGlowAlpha ;
			if( m_fGlowAlpha > 2.0f )
			{
				// Subtracting 2 instead of resetting to zero keeps the extra time, so a long frame
				// does not jump the pulse back to its start.
				m_fGlowAlpha = m_fGlowAlpha - 2.0f; 
				fAlpha = m_fGlowAlpha ;
			}
		}
	    PlaneCard2D.RenderQuickAlpha( m_GlowTexture , fX*fScale + m_fScreenOffsetX , fY*fScale + m_fScreenOffsetY , 0 , fCardWidth * fScale , fCardHeight * fScale , 1 , fAlpha  );
	    
	}
	
	/**
	 * Culls the object against the screen, then draws its texture, or its current animation frame,
	 * at the scaled position.
	 */
	public static  void RenderWorldObject( WorldObject w )
	{
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
				
		// Only the x position gets the shared WorldObject.m_fRenderOffsetX; y uses the object's
		// position as it is.
		float fX = w.m_fX + WorldObject.m_fRenderOffsetX - CGEngine.m_fCameraX;
		float fY = w.m_fY -CGEngine.m_fCameraY;
		
		// The four tests skip the object when it lies fully off any side of the screen. For
		// example, at scale 2 and offset 0, fX 500 lands at 1000, which is past a 960-wide screen.
		if( m_fScreenOffsetX + fX * fScale > ApplicationData.screenWidth )		return;
		if( m_fScreenOffsetX + ( fX + w.m_fW ) * fScale < 0 )			return;
		
		if( m_fScreenOffsetY + fY * fScale > ApplicationData.screenHeight )		return;
		if( m_fScreenOffsetY + ( fY + w.m_fH ) * fScale < 0 )			return;
		
		// Objects with an m_nAnimSize of 1 or less use m_Texture; otherwise m_Textures is indexed
		// by m_nCurrentFrame, which must stay below that array's length.
		if( w.m_nAnimSize <= 1 )
			Plane2D.RenderQuick( w.m_Texture , fX*fScale + m_fScreenOffsetX -1 , fY*fScale + m_fScreenOffsetY -1 , 1 , w.m_fW * fScale +1 , w.m_fH * fScale +1 , 1 );
		else
			Plane2D.RenderQuick( w.m_Textures[ w.m_nCurrentFrame ] , fX*fScale + m_fScreenOffsetX -1 , fY*fScale + m_fScreenOffsetY -1 , 1 , w.m_fW * fScale +1 , w.m_fH * fScale +1 , 1 );
		
	}

	/**
	 * Uses the same culling as RenderWorldObject but draws an untextured region. The region is
	 * passed as left-top and right-bottom corners, not as a size, and has no one-pixel growth.
	 */
	public static void RenderQuickWorldObject( WorldObject w )
	{
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
				
		float fX = w.m_fX + WorldObject.m_fRenderOffsetX - CGEngine.m_fCameraX;
		float fY = w.m_fY -CGEngine.m_fCameraY;
		
		if( m_fScreenOffsetX + fX * fScale > ApplicationData.screenWidth )		return;
		if( m_fScreenOffsetX + ( fX + w.m_fW ) * fScale < 0 )			return;
		
		if( m_fScreenOffsetY + fY * fScale > ApplicationData.screenHeight )		return;
		if( m_fScreenOffsetY + ( fY + w.m_fH ) * fScale < 0 )			return;

		Graphic2D.DrawRegionNoTextureNoTransform(m_fScreenOffsetX + fX * fScale, m_fScreenOffsetY + fY * fScale, 0, 0, m_fScreenOffsetX + ( w.m_fW + fX) * fScale, m_fScreenOffsetY + ( w.m_fH + fY ) * fScale, 1.0f, 1.0f);
	
	}
	
}
