/*
 * Contract the host activity fulfils for purchases, optional menus, login and a channel tag; each
 * Has* query says whether its paired action is offered, and Pay reports through callbacks.
 */
package com.pelmebex.hs;

public abstract interface IAPHandler {
	public abstract void Pay(int prod, Runnable success, Runnable fail);
	
	public abstract boolean HasMoreGame();
	public abstract void MoreGame();
	
	public abstract boolean HasExit();
	public abstract void ExitApp();
	
	public abstract boolean HasMusicSetup();
	public abstract boolean GetMusicSetup();
	
	public abstract boolean HasLogin(); 
	public abstract void Login(Runnable d);
	public abstract void SwitchUser();

	public abstract String Channel();
}
