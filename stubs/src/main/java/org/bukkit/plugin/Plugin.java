// Stand-in for Bukkit's Plugin
package org.bukkit.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Config;
import org.bukkit.Server;

public abstract class Plugin
{
	private Server server;
	private Config description;
	private Config config;
	private File configFile;

	public void load(Server server, Config description)
	{
		this.server = server;
		this.description = description;
		configFile = new File("plugins/" + description.getName(), "config.yml");
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public Server getServer()
	{
		return server;
	}

	public Config getDescription()
	{
		return description;
	}

	public Logger getLogger()
	{
		return Logger.getLogger(description.getName());
	}

	public Config getConfig()
	{
		// Returns null until reloadConfig runs, unlike Bukkit, which loads the file on first call.
		return config;
	}

	public void saveDefaultConfig()
	{
		configFile.getParentFile().mkdirs();
		try
		{
			if(!configFile.exists())
			{
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public void reloadConfig()
	{
		try
		{
			config = new Config(new FileInputStream(configFile));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
