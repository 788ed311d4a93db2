/*
 * Pooled particles that fly from a spawn point toward the horizontal screen center on a parabolic
 * vertical path, each drawn with a card texture chosen by its type. Initialize fills a pool of ten
 * idle particles, and it must run before the other static methods. New moves one particle from the
 * pool into the active list. StepAll advances each active particle and returns expired ones to the
 * pool, and RenderAll draws the active list.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

public class  CGAnimParticle {

	static public CGTexture []m_Textures[]=null;

	public float m_fRealX,m_fRealY;
	public float m_fStartRealX,m_fStartRealY;

	public int m_nTime=-1;
	public int m_nFullTime=1*1000;

	int m_nType=-1;


	/**
	 * Idle particles ready for reuse; New takes from the end of this list.
	 */
	static Vector<CGAnimParticle> m_TmpVector=null;
	static Vector<CGAnimParticle> m_Vector=null;




	static public void Initialize(){

		m_TmpVector=new Vector<CGAnimParticle>();
		m_Vector=new Vector<CGAnimParticle>();



		// pool of reusable particles
		for(int i=0;i<10;i++){

			CGAnimParticle ap = new CGAnimParticle();

			m_TmpVector.addElement(ap);

		}
	}


	static public void Reset(){

		// Moves every active particle back to the pool without changing its time, so a later New
		// reinitialises it through Active.
		int nS=m_Vector.size();
		if(nS>0){
			for(int i=nS-1;i>=0;i--){
				m_TmpVector.addElement(m_Vector.elementAt(i));
			}
			m_Vector.removeAllElements();
		}//if(nS>0)
	}


	static public void New(int nType,int nTime,float fX,float fY){

		int nS=m_TmpVector.size();
		// With the pool empty the request is dropped rather than creating a new particle.
		if(nS>0){

			CGAnimParticle ap=m_TmpVector.elementAt(nS-1);
			m_TmpVector.removeElementAt(nS-1);
			ap.Active(nType,fX,fY);
			ap.m_nFullTime=nTime;

			m_Vector.addElement(ap);
		}

	}////////////////////////////////////////////////////////////////////////


	static public void StepAll(int nDeltaTimeInMs){


		int nS=m_Vector.size();
		// Walking backwards lets expired particles be removed without skipping the next element.
		for(int i=nS-1;i>=0;i--){
			CGAnimParticle ap=m_Vector.elementAt(i);

			ap.Step(nDeltaTimeInMs);

			if(ap.m_nTime<0){

				m_Vector.removeElementAt(i);
				m_TmpVector.addElement(ap);

			}
		}

	}//////////////////////////////////////////////////


	static public void RenderAll(){

		int nS=m_Vector.size();

		for(int i=nS-1;i>=0;i--){
			m_Vector.elementAt(i).Render();
		}

	}///////////////////////////////////////


	public void Init(){

		m_nTime=-1;
	}


	public void Active(int nType,float fX,float fY){

		m_nType=nType;

		m_nTime=1;

		m_fStartRealX=fX;
		m_fStartRealY=fY;

		m_fRealX=m_fStartRealX;
		m_fRealY=m_fStartRealY;
	}

	public void Disactive(){
		m_nTime=-1;
	}
	///////////////////////////////////////////////////////


	public void Step(int nDeltaTimeInMs){

		m_nTime+=nDeltaTimeInMs;

		// An expired particle still gets a position this step; its negative m_nTime then makes
		// StepAll return it to the pool and makes Render skip it.
		if(m_nTime>m_nFullTime){
			Disactive();
		}

		float fT=(float)m_nTime/1000;
		float fP=-1000.0f;
		float fG= 2000.0f;

		// moves toward the screen center horizontally, along a parabolic arc vertically
		m_fRealX=m_fStartRealX+(CGEngine.m_fCenterX-m_fStartRealX)*fT;
		// Y rises first and then falls back: with a start of 0, t=0.25 gives -250+125=-125 (the
		// peak), t=0.5 gives 0 again, and at t=1 X reaches the center while Y is +1000.
		m_fRealY=m_fStartRealY+fP*fT+fG*fT*fT;
	}

	//////////////////////////////////////////

	public void Render(){

			if(m_nTime>=0){

				CGTexture tex=CGEngineRenderer.m_CardTextures[m_nType];

				if(tex!=null){

					float fViewModeScale=CGEngine.m_fExtendedMapScale*CGEngine.m_fEngineScale;

					// The quad spans two grid cells in each direction from the particle position,
					// placed relative to the camera and scaled by the map and engine scales.
					Graphic2D.DrawRegion(tex,CGEngineRenderer.m_fScreenOffsetX+(m_fRealX-CGEngine.m_fCameraX)*fViewModeScale,	CGEngineRenderer.m_fScreenOffsetY+(m_fRealY-CGEngine.m_fCameraY)*fViewModeScale,0,0,
							CGEngineRenderer.m_fScreenOffsetX+(m_fRealX+Layer.m_fGridSizeX*2-CGEngine.m_fCameraX)*fViewModeScale,	CGEngineRenderer.m_fScreenOffsetY+(m_fRealY+Layer.m_fGridSizeY*2-CGEngine.m_fCameraY)*fViewModeScale,1,1);

				}//if(tex!=null)
			}

	}////////////////////////////////////////////////////


}
