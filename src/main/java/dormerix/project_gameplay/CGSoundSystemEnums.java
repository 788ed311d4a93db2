/*
 * Numbers the sound effects 0 to 7, with eLastSound as their count, and registers each effect's
 * file with CGSoundSystem.initSound under its number. initialize does nothing unless
 * CGSoundSystem.Init has already run, so it belongs after Init and after m_AppActivity and
 * m_bReadFromNetwork are set.
 */
package dormerix.project_gameplay;

public class CGSoundSystemEnums {
	
	public static final int eMenu1				= 0;
	public static final int eMenu2  		    = 1;
	public static final int eStart				= 2;
	public static final int eOver  = 3;
	public static final int eGood				= 4;
	public static final int eBad				= 5;
	public static final int eShuffle			= 6;
	public static final int eSuccess			= 7;
	public static final int eLastSound  		  = 8;

	public static void initialize() {
	if (CGSoundSystem.m_bInitialized) {
		CGSoundSystem.initSound(eMenu1, "Sounds/menu_01.wav");
		CGSoundSystem.initSound(eMenu2, "Sounds/menu.wav");
		CGSoundSystem.initSound(eStart, "Sounds/start.wav");	
		CGSoundSystem.initSound(eOver, "Sounds/over.wav");
		CGSoundSystem.initSound(eGood, "Sounds/good.wav");
		CGSoundSystem.initSound(eBad, "Sounds/bad.wav");
		CGSoundSystem.initSound(eShuffle, "Sounds/shuffle.wav");
		CGSoundSystem.initSound(eSuccess, "Sounds/success.wav");
	}
}	
}
