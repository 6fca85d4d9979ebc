// Stand-in for Bukkit's JavaPlugin
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin
{
}
