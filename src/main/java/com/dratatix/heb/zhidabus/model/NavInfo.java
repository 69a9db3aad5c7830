package com.dratatix.heb.zhidabus.model;

/**
 * One tile of a navigation grid: its title, icon resource and the screen it opens.
 */
public class NavInfo {

	private String title;
	private int icon;
	private NavLinkEnum jumpLink;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public NavLinkEnum getJumpLink() {
		return jumpLink;
	}

	public void setJumpLink(NavLinkEnum jumpLink) {
		this.jumpLink = jumpLink;
	}
}
