/*
 * Drives the OpenGL ES frame loop and touch input from one GLSurfaceView that is its own renderer
 * and touch listener. onSurfaceCreated sets fixed GL state, onSurfaceChanged takes the new size,
 * and onDrawFrame clears the screen and calls ApplicationData.Step each frame. The first
 * onSurfaceChanged, guarded by the static firstTimeInit, also picks a Platform profile,
 * initialises the graphics managers and starts the app. Touches go to MsgManager.onTouch with 1
 * for down, 0 for up and 2 for move.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView 
												implements GLSurfaceView.Renderer, View.OnTouchListener 
{
    /**
     * Set in onSurfaceCreated and again each frame so other classes can issue GL11 calls;
     * GLSurfaceView runs these callbacks on its rendering thread. The cast throws
     * ClassCastException if the GL object lacks GL11.
     */
    public static GL11 GL = null;	
    
    private long m_nLastRenderTime = 0;
    private long m_nStartRenderTime = 0;
    
    /**
     * Static, so it outlives this view: a later instance only reruns TextureManager.Init in
     * onSurfaceChanged instead of starting the app again.
     */
    private static boolean firstTimeInit = true;
    
    private Context context;

	public OpenGLRenderer(Context context) 
	{
		super(context);

        // setRenderer starts the rendering thread that calls the Renderer methods below, and it
        // may be called only once per view.
        setRenderer(this);
        requestFocus();
        setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		this.context = context;

		m_nStartRenderTime = 0;

        //Check DPI settings
        DisplayMetrics ds = context.getResources().getDisplayMetrics();

		ApplicationData.screenDPI = ds.densityDpi;

	}

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
		GL = (GL11) gl;
        
    	// Set the background color to black ( rgba ).
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
 
        // Enable Smooth Shading, default not really needed.
        gl.glShadeModel(GL10.GL_SMOOTH);

        // Depth buffer setup.
        gl.glClearDepthf(1.0f);

        // Enable depth testing.
        gl.glEnable(GL10.GL_DEPTH_TEST);

        // The type of depth testing to do.
        gl.glDepthFunc(GL10.GL_LEQUAL);

        // Define front faces - by vertices order
        gl.glFrontFace(GL10.GL_CW);

        // Face culling off by default
        gl.glDisable(GL10.GL_CULL_FACE);

        // glTexParameterf sets state on the texture object bound to GL_TEXTURE_2D at the time it
        // runs.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // Clamp texture coordinates to edge
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        
        if (Platform.m_bFilteredTexture)
        {
	        // Choose filtering
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        } else
        {
        	//Choose filtering
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        }
    }
    
    @Override
    public void onDrawFrame(GL10 gl)
    {	
    	long nCurrentTime = System.currentTimeMillis();
    	GL = (GL11) gl;

        // This per-frame state overrides the depth setup from onSurfaceCreated. With depth testing
        // and depth writes off, later draws cover earlier ones. With clockwise front faces and
        // culling on, triangles wound counter-clockwise on screen are dropped.
        GL.glDisable(GL10.GL_DEPTH_TEST);
        GL.glFrontFace(GL10.GL_CW);
        GL.glDepthMask(false);
        // Cull back faces while drawing
        GL.glEnable(GL10.GL_CULL_FACE);

     // --- Clear color buffer
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        ApplicationData.Step();
        
        m_nLastRenderTime = nCurrentTime;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {	
    	CGCamera.m_nViewDX = width;
    	CGCamera.m_nViewDY = height;
    	CGCamera.m_nViewRectMaxX = width;
    	CGCamera.m_nViewRectMaxY = height;

    	ApplicationData.screenWidth = width;
    	ApplicationData.screenHeight = height;
    	
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		if (firstTimeInit)
		{
			//Let's do some mem test
		    Runtime rt = Runtime.getRuntime();
		    long max = rt.maxMemory();
		    // Example: a screen 800 high with a 64 MiB heap limit picks Set100Percent, while a
		    // screen 720 high picks Set50Percent whatever the limit.
		    boolean bHiPerf = (ApplicationData.screenHeight >= 800) && (max >= 48 * 1024 * 1024);

		    if (bHiPerf)
		    {
		    	Platform.Set100Percent();
		    } else
		    {
		    	Platform.Set50Percent();
		    }

				// These run after the profile call, so anything they read from Platform already
				// holds the chosen values.
				TextureManager.Init();
		    CGMeshManager.Init();
				CGBillboard.Init();
				CGShadowPlanar.Init();

			//Game starts here!
			ApplicationData.startApp();
			firstTimeInit = false;
		} else
		{
			TextureManager.Init();
		}
		
		// The camera is reset on every size change, before SetupCamera applies it with the new
		// view size.
		CGCamera.m_fCameraX = 0.0f;
		CGCamera.m_fCameraY = 0.0f;
		CGCamera.m_fCameraZ = 0.0f;
		CGCamera.m_fTargetX = 10.0f;
		CGCamera.m_fTargetY = 0.0f;
		CGCamera.m_fTargetZ = 10.0f;
		
		CGCamera.SetFOV(60.0f);
		CGCamera.SetNearPlane(1.0f);
		CGCamera.SetFarPlane(500.0f);
		CGCamera.SetupCamera(gl);
    }     
    
    @Override
    protected void onDraw(Canvas c)
    {
		super.onDraw(c);
    }
    
  //============================================================
    //- Used Event API from View
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
            return super.onKeyUp(keyCode, event);
    }

    @Override
    //- Used Event API from View
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
            return super.onKeyDown(keyCode, event);
    }

    //+ TOUCH PAD CONTROLS
    private int nLastTouchX;
    private int nLastTouchY;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
    	// Each pointer is checked against the action code for its own index; pointer 0 also
    	// takes the pointer down and up codes, sent when another finger is touching.
    	int count = event.getPointerCount();
    	for(int i = 0; i < count; i++) {    	

	    	int aDown;
	    	int aUp;
	    	int aMove;
	    	// Action codes carry the pointer index in bits 8 and above
	    	if(i == 0) {
	    		aDown = 0;
	    		aUp = 1;
	    		aMove = 2;
	    	} else {
	    		aDown = (i << 8) + 0x05;
	    		aUp	= (i << 8) + 0x06;
	    		aMove = (i << 8) + 0x02;
	    	}
    	
			// Example: a second finger landing gives action 0x105. For i = 0 neither test matches.
			// For i = 1, aDown is (1 << 8) + 5 = 0x105, so pointer 1's position is sent as a down.
			if (event.getAction() == aDown || (i == 0 && event.getAction() == 0x05))
			{
				nLastTouchX = (int) event.getX(i);
				nLastTouchY = (int) event.getY(i);
				
				MsgManager.onTouch((int) event.getX(i), (int) event.getY(i), 1);
			}
			else if (event.getAction() == aUp || (i == 0 && event.getAction() == 0x06))
			{
				// One stored position serves all pointers, and -1 marks that no finger is down.
				nLastTouchX = -1;
				nLastTouchY = -1;
				MsgManager.onTouch((int) event.getX(i), (int) event.getY(i), 0);					    	

			}
			else if (event.getAction() == aMove)
			{

				// After an up, the first move only restores the stored position and is not sent;
				// later moves are sent.
				if (nLastTouchX >= 0 && nLastTouchY >= 0)
				{
					MsgManager.onTouch((int) event.getX(i), (int) event.getY(i), 2);
				}

				nLastTouchX = (int) event.getX(i);
				nLastTouchY = (int) event.getY(i);
			}
    	}
			// Returning true consumes the event, so this view keeps receiving the rest of the
			// gesture.
			return true;
    }
    
}
