// Stand-in for a Bukkit server, its plugin manager and scheduler; main is the host
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class Server
{
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
	private Player player;

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		List<Plugin> plugins = new ArrayList<Plugin>();
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
		{
			ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
			Config description = new Config(loader.getResourceAsStream("plugin.yml"));
			Plugin plugin = (Plugin) loader.loadClass(description.getString("main")).newInstance();
			plugin.load(server, description);
			plugin.onEnable();
			plugins.add(plugin);
		}
		server.player = new Player(server, args[0], Arrays.asList(args).subList(1, args.length));
		server.callEvent(new PlayerJoinEvent(server.player));
		Scanner input = new Scanner(System.in);
		while(input.hasNextLine())
		{
			String line = input.nextLine();
			server.scheduler.execute(() -> server.player.chat(line));
		}
		server.scheduler.execute(() ->
		{
			plugins.forEach(Plugin::onDisable);
			server.scheduler.shutdown();
		});
	}

	public Server getPluginManager()
	{
		return this;
	}

	public Server getScheduler()
	{
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		// The plugin argument is ignored.
		listeners.add(listener);
	}

	public void callEvent(PlayerEvent event)
	{
		// Handlers run in listener order, then getMethods order; the priority in EventHandler is
		// ignored, unlike Bukkit, which calls lower priorities first.
		for(Listener listener : listeners)
		{
			for(Method method : listener.getClass().getMethods())
			{
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
				{
					try
					{
						method.invoke(listener, event);
					}
					catch(ReflectiveOperationException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long ticks)
	{
		scheduler.schedule(task, ticks * 50, TimeUnit.MILLISECONDS);
	}

	public void dispatchCommand(Player sender, String command)
	{
		// Only prints the line; unlike Bukkit, no command is looked up or run.
		System.out.println(sender.getName() + " issued server command: /" + command);
	}

	public Player getPlayer(UUID id)
	{
		return player.getUniqueId().equals(id) ? player : null;
	}
}
