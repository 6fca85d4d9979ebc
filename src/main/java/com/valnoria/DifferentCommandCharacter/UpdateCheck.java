package com.valnoria.DifferentCommandCharacter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class UpdateCheck implements Listener
{
	/**
	 * Static and set only by onStart; onStop and JoinRunnable read it.
	 */
	static Plugin plugin = null;
	boolean needsUpdate = false;
	String updateVer = "error";
	String name = "error";
	String download = "none";
	String permission = "none";
	List<String> message = new ArrayList<String>();
	
	public void onStart(Plugin p)
	{
		plugin = p;
		try
		{
			//VERSION CHECK
			URL url = new URL("http://updates.example/versions/?plugin=" + p.getDescription().getName());
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String version = reader.readLine();
			updateVer = version;
			// Any differing version counts as an update, even an older one; a null line leaves
			// needsUpdate false.
			if(version != null && !(p.getDescription().getVersion().equalsIgnoreCase(version)))
			{
				needsUpdate = true;
			}
			//MESSAGE
			url = new URL("http://updates.example/versions/message.php?plugin=" + p.getDescription().getName());
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String msg = reader.readLine();
			message.clear();
			// Parts split on "|" become separate chat lines with '&' codes translated, so
			// "&aNew|&7Update" gives two messages.
			for(String m : msg.split("\\|"))
			{
				message.add(ChatColor.translateAlternateColorCodes('&', m));
			}
			//PERMISSION
			url = new URL("http://updates.example/versions/permission.php?plugin=" + p.getDescription().getName());
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			permission = reader.readLine();
			//CHECK IN
			url = new URL("http://updates.example/versions/checkin.php");
			url.openStream();
		}
		catch(Exception e)
		{
			// A failed step skips the later ones, and their fields keep their defaults.
			e.printStackTrace();
		}
	}
	
	public void onStop()
	{
		try
		{
			URL url = new URL("http://updates.example/versions/emergency.php?plugin=" + plugin.getDescription().getName());
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String answer = reader.readLine();
			// The answer is fetched before the needsUpdate check, so this request is made on every
			// stop.
			if(!needsUpdate)
			{
				return;
			}
			plugin.getLogger().info("Starting Updater");
			String oldVer = plugin.getDescription().getVersion();
			// The answer is read as "true|<location>", and the jar is replaced only when the first
			// part is true and the location is not "none".
			if(answer.split("\\|")[0].equalsIgnoreCase("true"))
			{
				String location = answer.split("\\|")[1];
				if(!location.equalsIgnoreCase("none"))
				{
					url = new URL(location);
					ReadableByteChannel rbc = Channels.newChannel(url.openStream());
					plugin.getLogger().info("Jar path is: " + plugin.getClass().getProtectionDomain().getCodeSource().getLocation());
					File jar = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().getFile());
					// The download goes to a ".part" file, so the jar is replaced in one atomic
					// move only after the whole body is written.
					FileOutputStream fos = new FileOutputStream(jar + ".part");
					fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
					fos.close();
					Files.move(new File(jar + ".part").toPath(), jar.toPath(), StandardCopyOption.ATOMIC_MOVE);
					plugin.getLogger().info("SUCCESS! Old version: " + oldVer + " New version: " + updateVer);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		if(needsUpdate)
		{
			// If the permission fetch failed it stays "none", so the message may reach only
			// operators.
			if(event.getPlayer().hasPermission(permission) || event.getPlayer().isOp())
			{
				// The 10-tick delay means the player may have left before the message is sent.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new JoinRunnable(event.getPlayer().getUniqueId()), 10);
			}
		}
	}
	
	public class JoinRunnable implements Runnable
	{
		private UUID playerId = null;

		public JoinRunnable(UUID id)
		{
			playerId = id;
		}

		@Override
		public void run()
		{
			for(String m : message)
			{
				Player player = plugin.getServer().getPlayer(playerId);
				// The player may have left before the delayed task ran
				if(player == null)
				{
					return;
				}
				player.sendMessage(m);
			}
		}
	}
}
