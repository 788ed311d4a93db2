/*
 * Holds global build flags, asset paths, font metrics and layout sizes as static fields read
 * across the program. OpenGLRenderer calls Set100Percent or Set50Percent once, on the first
 * surface change, and reads m_bFilteredTexture in onSurfaceCreated. The field initialisers match
 * the profile values except for mainFolder, mainFolder3D and the small grey font, which the
 * profiles replace.
 */
package dormerix.system;

public class Platform {
    /**
     * These constants are fixed at build time; some of the non-final fields below are overwritten
     * by the SetNNPercent profiles.
     */
    public static final int MAX_RAIN_SNOW_PARTICLES = 120;
	  public static final boolean m_bReleaseVersion = false;
    public static final boolean m_bLowAppAssetsVersion = false;

    public static final long tickTime = 0;

    /**
     * Every profile sets m_bHiMusic and m_bDraw3DGround to true, the same as these initial values.
     */
    public static boolean m_bHiMusic = true;
    public static boolean m_bDraw3DGround = true;
    /**
     * No profile touches these three flags, m_bFilteredTexture or the two enable flags below.
     */
    public static boolean m_bDynamicsEnabled = true;
    public static boolean m_bDrawLayers = true;
    public static boolean m_bDrawFullEngine = true;
    /**
     * Read by onSurfaceCreated to pick GL_LINEAR or GL_NEAREST texture filtering, so a change
     * takes effect only when the surface is next created.
     */
    public static boolean m_bFilteredTexture = true;

    public static boolean enableAds = true;
    public static boolean enableMicropayments = true;

    //Scale factor for textures, meshes, etc.
    public static float rescaleFactor = 1.0f;

    /**
     * These initial folders hold until a profile runs. The profiles set mainFolder to "/25", "/50"
     * or "/100" and mainFolder3D to "/Hi/". mainFolder has no trailing slash, while mainFolder3D
     * has one.
     */
    public static String mainFolder = "/480x320";
    public static String mainFolder3D = "/Low/";

    
    public static int WND_MARGIN_LEFT = 0;
    public static int WND_MARGIN_RIGHT = 0;
    public static int WND_MARGIN_TOP = 0;
    public static int WND_MARGIN_BOTTOM = 0;

    public static long STEP_DELTA_TIME_IN_MS = 0;


    /**
     * Font paths start with a slash; FileManager's open methods strip one leading slash, so such
     * paths can be passed to them as they stand.
     */
    public static String defaultFont = "/kimberly.fte";
    public static String defaultFontBitmap = "/kimberly.png";
    public static int  defaultFontSpacing = -4;
    public static int  defaultFontTopOffset = 0;
    public static int  defaultFontBottomOffset = -14;
    public static int  defaultFontVCenterOffset = -6;

    /**
     * The profiles replace this font with the default font files and metrics: spacing -4 and
     * bottom offset -14 instead of -3 and -11.
     */
    public static String smallGreyFont = "/font_off_road2.fte";
    public static String smallGreyFontBitmap = "/font_off_road2.png";
    public static int  smallGreyFontSpacing = -3;
    public static int  smallGreyFontTopOffset = 0;
    public static int  smallGreyFontBottomOffset = -11;
    public static int  smallGreyFontVCenterOffset = -6;

    public static final int BACKGROUND_COLOR = 0x000000;
    public static final int DELETE_KEY_CODE = -8;

    //Default key bindings for the touchscreen
    public static final int VIRT_KEY_UP_X			= 175;
    public static final int VIRT_KEY_UP_Y			= 100;
    
    public static final int VIRT_KEY_DOWN_X			= 78;
    public static final int VIRT_KEY_DOWN_Y			= 220;
    
    public static final int VIRT_KEY_LR_X			= 25;
    public static final int VIRT_KEY_LR_Y			= 170;

    public static boolean isQWERTY = false;

    public static int WND_CAPTION_TEXT_X_OFFSET = 6;
    public static int WND_CAPTION_TEXT_Y_OFFSET = -2;

    /**
     * Every profile keeps SNOW_NUM_PARTICLES at 200, above the final MAX_RAIN_SNOW_PARTICLES of
     * 120.
     */
    public static int SNOW_NUM_PARTICLES = 200;
    public static int SNOW_PARTICLES_SIZE = 2;

    /**
     * The 480 by 320 base size matches the name of the initial mainFolder, and every profile keeps
     * it at 480 by 320.
     */
    public static int BASE_DISPLAY_WIDTH = 480;
    public static int BASE_DISPLAY_HEIGHT = 320;
    
    public static int BASE_BACKGROUND_WIDTH = 360;
    public static int BASE_BACKGROUND_HEIGHT = 320;
    
    public static int MENU_FOOTER_HEIGHT = 73;
    public static int MENU_WINDOW_AREA_HEIGHT = 150;
    
    public static int UI_LIST_ITEMS_SPACING = 23;

    public static int DEFAULT_TEXTBOX_X = 5;
    public static int DEFAULT_TEXTBOX_Y = 80;
    public static int DEFAULT_TEXTBOX_H = 170;
    
    /**
     * Each profile sets the same fields, so switching profiles leaves nothing from the previous
     * one; they differ only in mainFolder.
     */
    public static void Set25Percent()
    {
   	 m_bHiMusic = true;
        m_bDraw3DGround = true;
        mainFolder = "/25";
        mainFolder3D = "/Hi/";
        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        
        BASE_BACKGROUND_WIDTH = 360;
        BASE_BACKGROUND_HEIGHT = 320;
        
        MENU_FOOTER_HEIGHT = 73;
        MENU_WINDOW_AREA_HEIGHT = 150;
        
        UI_LIST_ITEMS_SPACING = 23;
        
        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
    }
    
    /**
     * Chosen by OpenGLRenderer on the first surface change when the screen is at least 800 pixels
     * high and the heap limit is at least 48 MiB (50,331,648 bytes). For example, a 1280-high
     * screen with a 64 MiB limit gets this profile.
     */
    public static void Set100Percent()
    {
   	 m_bHiMusic = true;
        m_bDraw3DGround = true;
        mainFolder = "/100";
        mainFolder3D = "/Hi/";
        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        
        BASE_BACKGROUND_WIDTH = 360;
        BASE_BACKGROUND_HEIGHT = 320;
        
        MENU_FOOTER_HEIGHT = 73;
        MENU_WINDOW_AREA_HEIGHT = 150;
        
        UI_LIST_ITEMS_SPACING = 23;
        
        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
        
        
    }
    
    /**
     * Chosen in every other case: a screen 720 pixels high gets this profile whatever the heap
     * limit, as does a 1080-high screen with a 32 MiB limit.
     */
    public static void Set50Percent()
    {
    	 m_bHiMusic = true;
    	 
    	 //Game graphics
         m_bDraw3DGround = true;
        
        //Folder with 50% textures
        mainFolder = "/50";
        
        mainFolder3D = "/Hi/";
        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        
        BASE_BACKGROUND_WIDTH = 360;
        BASE_BACKGROUND_HEIGHT = 320;
        
        MENU_FOOTER_HEIGHT = 73;
        MENU_WINDOW_AREA_HEIGHT = 150;
        
        UI_LIST_ITEMS_SPACING = 23;
        
        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
    }
}
