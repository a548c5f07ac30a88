// Stands in for org.bukkit.ChatColor: the Minecraft formatting codes the plug-ins use.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_AQUA('3'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'),
	RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), MAGIC('k'), BOLD('l'), UNDERLINE('n'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
