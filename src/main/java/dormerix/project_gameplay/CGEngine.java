/*
 * Runs a static card-matching game engine. Load1 fits a 480x800 virtual screen onto the real
 * display and loads the background. Load2 fills ten layers of cards from a level file, shuffles
 * them and centres the camera. Each frame, Update advances the game and shuffle timers and Render
 * draws everything. Touches go through CheckTouch, which removes matched pairs; each removal
 * checks whether the level is cleared or has no pair left. All state is shared static fields, so
 * Load2 must run before Update, Render or CheckTouch, which index m_arrLayers.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SurvivalScoreScreen;

import java.io.DataInputStream;
import java.util.Vector;

public class CGEngine {

    public static HudScreen m_HudScreen;

    // screen offset of upper left corner
    public static float m_fScreenOffsetX = 0.0f;
    public static float m_fScreenOffsetY = 0.0f;

    /**
     * Uniform factor from virtual units to pixels; Load1 takes the smaller axis ratio so the whole
     * 480x800 area fits the display.
     */
    public static float m_fEngineScale = 1.0f;
    public static float m_fExtendedMapScale = 1.0f;

    public static float             m_fCameraX = 0.0f;
    public static float             m_fCameraY = 0.0f;

    public static int               m_nCurrentLevel = 0;
    
    public static boolean           m_bGameActive = false;
    public static boolean           m_bPause = false;

    public static final int		ENGINE2D_STATE_PREPARE	= 0;
    public static final int		ENGINE2D_STATE_GAME		= 1;
    public static final int		ENGINE2D_STATE_FINISH	= 2;

    /**
     * Holds one of the ENGINE2D_STATE_* values; m_nStateTime counts milliseconds since the last
     * state change.
     */
    public static int		m_nGameState		= ENGINE2D_STATE_GAME;
    public static int		m_nStateTime		= 0;

    /**
     * Kept so Render can step dynamics with this frame's time; it is zero while paused.
     */
    public static int               m_nDeltaTime = 0;

    /**
     * Set once the score screen is scheduled, so the finish state schedules it only once per
     * level.
     */
    static boolean m_bEndScreen = false;

    
    /**
     * Centre of all cards' bounding box, already multiplied by the map scale from
     * CheckCameraPosition.
     */
    public static float m_fCenterX = 0.0f;
    public static float m_fCenterY = 0.0f;

    /**
     * Ten layers, and index equals m_nLayerNr; higher indices are rendered later and tested first
     * for touches.
     */
    public static Layer[] m_arrLayers = null;    

    public static Card m_SelectedCard = null;

    /**
     * Holds one of the CARDS_STATE_* values, with m_nCardsStateTime counting milliseconds spent in
     * it.
     */
    public static int m_nCardsState = 0;
    public static int m_nCardsStateTime = 0;

    public static final int CARDS_STATE_NORMAL = 0;
    public static final int CARDS_STATE_SHUFFLE_IN = 1;
    public static final int CARDS_STATE_SHUFFLE_OUT = 2;

    /**
     * Countdown in milliseconds until the panel opens; -1 means nothing is pending.
     */
    static int m_nTimeToShowPanel = -1;

    /**
     * First matching pair found by CheckIsFail; it glows only while m_nShowFirstPairTime is
     * positive.
     */
    static Card m_FirstPairCards[] = new Card[2];
    static int m_nShowFirstPairTime = -1;

    /**
     * Shuffles started this level; m_nShuffleResult keeps the last LevelSuffler.Shuffle result,
     * where positive means success.
     */
    public static int m_nShuffleCounter = 0;
    public static int m_nShuffleResult = 1;

    /**
     * DrawObjects clears this before the layers render each frame; while it is true, Update
     * replays the eStart sound every 300 to 399 ms.
     */
    public static boolean m_bStartCards = false;
    public static int m_nStartCardsTime = 200;
    
    ///////////////////////////////////////
    //                                   //
    // implementation                    //
    //                                   //
    ///////////////////////////////////////

    public static void Load1(DataInputStream dis) {
        Destroy();
        
        WorldObject.Init(1000);

        int nScreenX = 480;
	int nScreenY = 800;
    
        // Example: a 720x1280 display gives 1.5 and 1.6, so the scale is 1.5. The offsets then
        // come out as 0 and (1280-1200)/2 = 40, centring the area.
        float fScaleX = (((float)ApplicationData.screenWidth)/((float)nScreenX));
	float fScaleY = (((float)ApplicationData.screenHeight)/((float)nScreenY));

        if (fScaleX < fScaleY) m_fEngineScale = fScaleX;
        else m_fEngineScale = fScaleY;
    
        m_fScreenOffsetX = (((float)ApplicationData.screenWidth) - m_fEngineScale*((float)nScreenX))/2.0f;
        m_fScreenOffsetY = (((float)ApplicationData.screenHeight) - m_fEngineScale*((float)nScreenY))/2.0f;
        // The renderer gets its own copy of the offsets before its Init runs.
        CGEngineRenderer.m_fScreenOffsetX = m_fScreenOffsetX;
        CGEngineRenderer.m_fScreenOffsetY = m_fScreenOffsetY;
        CGEngineRenderer.Init();
        
        CGEngineRenderer.LoadGameBackground(CGUserCareer.m_nBackgroundIndex);
    }

    public static void Load2(DataInputStream dis) {
        m_fCameraX = 0.0f;
	m_fCameraY = 0.0f;

	m_nGameState = ENGINE2D_STATE_GAME;
	m_nStateTime = 0;

	CGLevelStats.Reset();

        m_bGameActive = true;
        m_bPause = false;
        m_bEndScreen = false;

        CGDynamicObj.StopCurrentDynamics();
        CGAchievements.ResetBeforeLevel();

        m_SelectedCard = null;
        
        // Fresh layers are made on every load, so cards from the previous level are dropped.
        m_arrLayers = new Layer[10];
        int i;
        for (i = 0; i < 10; i++) {
            m_arrLayers[i] = new Layer();
            m_arrLayers[i].m_nLayerNr = i;
        }
        
        LevelGenerator lg = new LevelGenerator();
        lg.Load("level_" + (m_nCurrentLevel+1) + ".lrs");

        m_nCardsState = CARDS_STATE_NORMAL;
        m_nCardsStateTime = 0;
               
        System.out.println("CGEngine.Load2: levelgenerator size = " + lg.GetSize());

        // Start delays run -500, -520, -540 and so on, one step per card in generator order.
        int nDeltaDelay = 20;
        int nDelay = -500;
        for (i = 0; i < lg.GetSize(); i++) {
            m_arrLayers[lg.GetLayer(i)].AddCard(lg.GetType(i), lg.GetX(i), lg.GetZ(i), nDelay);
            nDelay -= nDeltaDelay;
        }
        
        System.out.println("CGEngine.Load2: size = " + CGEngine.GetCount());
        
        LevelSuffler ls = new LevelSuffler();
        ls.Shuffle();
        
        // Enabled flags are computed after the shuffle, so they match the final card positions.
        CGEngine.CheckEnabled();
        CheckCameraPosition();
        
  	m_nTimeToShowPanel = -1;

        m_FirstPairCards[0] = null;
        m_FirstPairCards[1] = null;

        m_nShowFirstPairTime = -1;

        m_nShuffleCounter = 0;

        m_bStartCards = false;
        m_nStartCardsTime = 200;

    }

        /**
         * Unions the edges of all ten layers into one bounding box. Its width is scaled down to
         * fit 460 virtual units, and the grid sizes and centre are scaled by the same factor. The
         * camera is then placed so the centre lands at the middle of the 480x800 area.
         */
        public static void CheckCameraPosition() {
        // Grid sizes are reset to their defaults first, so repeated calls don't shrink the map
        // again and again.
        m_fExtendedMapScale = 1.0f;
        Layer.m_fGridSizeX = Layer.m_fDefaultGridSizeX;
        Layer.m_fGridSizeY = Layer.m_fDefaultGridSizeY;
        
        float fLeft = 1000.0f;
        for (int i = 0; i < 10; i++) {
            float fL = CGEngine.m_arrLayers[i].GetLeftEdge();
            if (fL < fLeft) fLeft = fL;
        }

        float fRight = -1000.0f;
        for (int i = 0; i < 10; i++) {
            float fR = CGEngine.m_arrLayers[i].GetRightEdge();
            if (fR > fRight) fRight = fR;
        }

        float fTop = 1000.0f;
        for (int i = 0; i < 10; i++) {
            float fT = CGEngine.m_arrLayers[i].GetTopEdge();
            if (fT < fTop) fTop = fT;
        }

        float fBottom = -1000.0f;
        for (int i = 0; i < 10; i++) {
            float fB = CGEngine.m_arrLayers[i].GetBottomEdge();
            if (fB > fBottom) fBottom = fB;
        }

        m_fCenterX = (fLeft+fRight)/2.0f;
        m_fCenterY = (fTop+fBottom)/2.0f;

        // 460 leaves a 10-unit margin on each side of 480. Example: edges -100 and 820 give a
        // width of 920 and a factor of 0.5. Maps narrower than 460 are never enlarged.
        float fExtScale = 460.0f/(fRight - fLeft);
        if (fExtScale > 1.0f) fExtScale = 1.0f;

        m_fCenterX *= fExtScale;
        m_fCenterY *= fExtScale;

        Layer.m_fGridSizeX *= fExtScale;
        Layer.m_fGridSizeY *= fExtScale;

        // The camera marks the upper-left corner, so subtracting half of 480x800 puts the centre
        // mid-screen.
        m_fCameraX = m_fCenterX - 240.0f;
        m_fCameraY = m_fCenterY - 400.0f;
    }

    public static int Init() {
        return 1;
    }

    public static void Destroy() { }


    
    
    /**
     * The guard makes the success sound and the timer reset happen only once.
     */
    public static void SetStateFinish() {
        if (m_nGameState != ENGINE2D_STATE_FINISH) {
            m_nGameState = ENGINE2D_STATE_FINISH;
            m_nStateTime = 0;

            CGSoundSystem.Play(CGSoundSystemEnums.eSuccess, false);
            
        }
    }

    public static void Update(int nDeltaTimeInMs) {
        // Pausing zeroes the delta, so every timer below freezes while the state logic still runs.
        if (m_bPause) nDeltaTimeInMs = 0;
        m_nDeltaTime = nDeltaTimeInMs;

        m_nStateTime += nDeltaTimeInMs;

        if (m_nGameState == ENGINE2D_STATE_PREPARE) {

            // The prepare state lasts one second; Load2 skips it by starting in the game state.
            if (m_nStateTime > 1000) {
                m_nGameState = ENGINE2D_STATE_GAME;
                m_nStateTime = 0;
            }

        } else if (m_nGameState == ENGINE2D_STATE_GAME) {

            m_nCardsStateTime += nDeltaTimeInMs;

            if (m_nCardsState == CARDS_STATE_NORMAL) {
                if (m_bStartCards) {
                    m_nStartCardsTime -= nDeltaTimeInMs;
                    if (m_nStartCardsTime <= 0) {
                        CGSoundSystem.Play(CGSoundSystemEnums.eStart, false);
                        m_nStartCardsTime = 300 + RandSync.nextInt(100);
                    }
                }
            } else if (m_nCardsState == CARDS_STATE_SHUFFLE_IN) {
                // The shuffle takes two 450 ms phases: the cards are reordered when shuffle-in
                // ends, then shuffle-out runs before the state returns to normal.
                if (m_nCardsStateTime > 450) {
                    Shuffle();
                    StartShuffleOut();
                }
            } else if (m_nCardsState == CARDS_STATE_SHUFFLE_OUT) {
                if (m_nCardsStateTime > 450) {
                    m_nCardsState = CARDS_STATE_NORMAL;
                    m_nCardsStateTime = 0;
                }
            }

            // When the countdown expires, the screen gets method 1 only if the last shuffle
            // succeeded and LevelSuffler reports another is possible; otherwise it gets 11.
            if (m_nTimeToShowPanel > 0) {
                m_nTimeToShowPanel -= nDeltaTimeInMs;
                if (m_nTimeToShowPanel <= 0) {
                    m_nTimeToShowPanel = -1;

                    CGSoundSystem.Play(CGSoundSystemEnums.eOver, false);

                    LevelSuffler ls = new LevelSuffler();
                    int nRes = ls.IsShufflePossible();
                    if ((m_nShuffleResult > 0) && (nRes > 0)) {
                        UIScreen.GetCurrentScreen().onExternalMethod(1);
                    }
                    else {
                        UIScreen.GetCurrentScreen().onExternalMethod(11);
                    }
                }
            }

            if (m_nShowFirstPairTime > 0) {
                m_nShowFirstPairTime -= nDeltaTimeInMs;
            }

        }  else if (m_nGameState == ENGINE2D_STATE_FINISH) {

            // After 1150 ms in the finish state, main menu mode is set and the score screen is
            // queued to replace the current one.
            if (m_nStateTime >= 1150) {
                if (m_bEndScreen == false) {
                    m_bEndScreen = true;
                    
                    ApplicationData.setMainMenuMode();

                    UIScreen scr = new SurvivalScoreScreen();
                    UIScreen.SetNextScreen(scr);
                    UIScreen.GetCurrentScreen().readyForClose = true;
                    
                }
            }

        }

        // Particles step in every state, with zero delta while paused.
        CGAnimParticle.StepAll(nDeltaTimeInMs);
    }

    public static void Render() {
        int nViewDX = CGCamera.m_nViewDX;
        int nViewDY = CGCamera.m_nViewDY;

        Graphic2D.Prepare2DView(nViewDX, nViewDY);

        DrawBackground();

        DrawObjects();

        CGAnimParticle.RenderAll();

        // Dynamics use the delta stored by Update, so Update should run before Render within a
        // frame.
        CGDynamicObj.StepCurrentDynamics(m_nDeltaTime, 2);
        CGDynamicObj.StepCurrentDynamics(m_nDeltaTime, 0);
    }


    static void DrawBackground() {
        float fX, fY, fW, fH;

	// The background spans (-100,-100) to (580,900) in virtual units, 100 units past each edge, so
	// letterbox margins are covered too.
	fX = -100.0f;
        fW = 680.0f;

	fY = -100.0f;
        fH = 1000.0f;

        float fViewModeScale = 1.0f * m_fEngineScale;
        
        Graphic2D.DrawRegion(CGEngineRenderer.m_BackGroundTexture, m_fScreenOffsetX + fX*fViewModeScale, m_fScreenOffsetY + fY*fViewModeScale,
                    0.0f, 0.0f,
                    m_fScreenOffsetX + (fX+fW)*fViewModeScale,m_fScreenOffsetY + (fY+fH)*fViewModeScale, 1.0f, 1.0f);
    }

    static void DrawObjects() {

        m_bStartCards = false;

        for (int i = 0; i < 10; i++) {
            m_arrLayers[i].Render();
        }
        
        // Both cards must be set, because CheckIsFail leaves them null when no pair exists.
        if ((m_nShowFirstPairTime > 0) && (m_FirstPairCards[0] != null) && (m_FirstPairCards[1] != null)) {
            CGEngineRenderer.RenderCardGlow(m_FirstPairCards[0]);
            CGEngineRenderer.RenderCardGlow(m_FirstPairCards[1]);
        }

    }

    /**
     * Gathers enabled cards in layer, x, y order and compares each against every later one with
     * Card.AreGoodTypes. The first matching pair is stored and false is returned. Example: with
     * types A, B, A, the pair found is cards 0 and 2. It returns true when no pair exists or no
     * enabled card remains.
     */
    static boolean CheckIsFail() {
        // Cleared first so a stale pair is never glowed after a failed search.
        m_FirstPairCards[0] = null;
        m_FirstPairCards[1] = null;

        Vector<Card> vec = new Vector<Card>();
        int i;
        for (i = 0; i < 10; i++) {
            for (int x = 0; x < Layer.eGridX; x++) {
                for (int y = 0; y < Layer.eGridY; y++) {
                    if (m_arrLayers[i].m_arrGrid[x][y] != null) {
                        if (m_arrLayers[i].m_arrGrid[x][y].m_bEnabled) {
                            vec.addElement(m_arrLayers[i].m_arrGrid[x][y]);
                        }
                    }
                }
            }
        }        
        
        // One enabled card makes the outer loop run zero times and counts as a fail, just like an
        // empty list.
        if (vec.size() != 0) {
            for (i = 0; i < vec.size()-1; i++) {
                int nT = vec.elementAt(i).m_nType;
                for (int j = i+1; j < vec.size(); j++) {
                    if (Card.AreGoodTypes(nT, vec.elementAt(j).m_nType)) {
                        m_FirstPairCards[0] = vec.elementAt(i);
                        m_FirstPairCards[1] = vec.elementAt(j);
                        return false;
                    }
                }
            }
            return true;   // fail
        }
        else return true;
    }

    static void CheckEnabled() {
        for (int i = 0; i < 10; i++) {
            m_arrLayers[i].CheckEnabled(m_arrLayers);
        }
    }

    static int GetCount() {
        int nRet = 0;
        for (int i = 0; i < 10; i++) {
            nRet += m_arrLayers[i].GetCount();
        }
        return nRet;
    }

    /**
     * Cancels any pending panel so it cannot open mid-shuffle, then resets every card's timer to
     * -100 for the animation.
     */
    public static void StartShuffleIn() {

        CGSoundSystem.Play(CGSoundSystemEnums.eShuffle, false);

        m_nTimeToShowPanel = -1;
        
        for (int i = 0; i < 10; i++) {
            int nC = m_arrLayers[i].GetCount();
            for (int j = 0; j < nC; j++) {
                m_arrLayers[i].Get(j).m_nTime = -100;
            }
        }
        m_nCardsState = CARDS_STATE_SHUFFLE_IN;
        m_nCardsStateTime = 0;
        
        m_nShuffleCounter++;
    }

    public static void StartShuffleOut() {
        for (int i = 0; i < 10; i++) {
            int nC = m_arrLayers[i].GetCount();
            for (int j = 0; j < nC; j++) {
                m_arrLayers[i].Get(j).m_nTime = -100;
            }
        }
        m_nCardsState = CARDS_STATE_SHUFFLE_OUT;
        m_nCardsStateTime = 0;
    }

    /**
     * A failed shuffle re-arms the one-second panel; since m_nShuffleResult is then not positive,
     * Update will send method 11.
     */
    public static void Shuffle() {
        LevelSuffler ls = new LevelSuffler();
        m_nShuffleResult = ls.Shuffle();

        if (m_nShuffleResult <= 0) {
            // show again message after 1 s
            m_nTimeToShowPanel = 1000;
        }
    }

    /**
     * The particle position is read from the card's own layer and grid fields after removal. With
     * bTest false, the enable, finish and fail checks are skipped.
     */
    static void RemoveCard(Card c, boolean bTest) {
        m_arrLayers[c.m_nLayer].RemoveCard(c);

        CGAnimParticle.New(c.m_nType, 1300, m_arrLayers[c.m_nLayer].GetRealX(c.m_nGridX), m_arrLayers[c.m_nLayer].GetRealY(c.m_nGridY));
        
        if (bTest) {
            
            CheckEnabled();
            
            // No cards left finishes the level; otherwise a board with no matching pair schedules
            // the panel in one second.
            if (CGEngine.GetCount() == 0) SetStateFinish();
            else if (CheckIsFail()) m_nTimeToShowPanel = 1000;
        }
    }

    /**
     * Scans from the top layer down, so a disabled hit falls through to lower layers. Touching the
     * selected card again deselects it. A matching second card removes both, passing bTest only on
     * the second removal so the checks run once after both are gone. A mismatch moves the
     * selection to the new card. Any enabled hit clears the hint pair and returns the card;
     * otherwise null is returned.
     */
    static Card CheckTouch(int nTouchX, int nTouchY) {
        Card card = null;
        
        for (int i = 10-1; i >= 0; i--) {
            card = m_arrLayers[i].CheckTouch(nTouchX, nTouchY);
            if (card != null) {
                if (card.IsEnabled()) {
                    if (m_SelectedCard == null) {
                        
                        m_SelectedCard = card;
                    }
                    else {
                        if (m_SelectedCard == card) m_SelectedCard = null;
                        else if (Card.AreGoodTypes(m_SelectedCard.m_nType, card.m_nType)) {
                            
                            RemoveCard(card, false);
                            RemoveCard(m_SelectedCard, true);

                            CGSoundSystem.Play(CGSoundSystemEnums.eGood, false);

                            m_SelectedCard = null;
                        }
                        else {
                            m_SelectedCard = card;
                            CGSoundSystem.Play(CGSoundSystemEnums.eBad, false);
                        }
                    }

                    m_FirstPairCards[0] = null;
                    m_FirstPairCards[1] = null;

                    return card;
                }
            }
        }
        
        return null;
    }

    /**
     * The glow timer is set before the search fills m_FirstPairCards; Update then counts it down
     * from 5000 ms.
     */
    public static void Hint() {
        m_nShowFirstPairTime = 5000;
        CGEngine.CheckIsFail();
    }


}
