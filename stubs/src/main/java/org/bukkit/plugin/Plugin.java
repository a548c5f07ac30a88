// Stands in for org.bukkit.plugin.Plugin: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
