// Stand-in for Bukkit's plugin description and config: a YAML file
package org.bukkit;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class Config
{
	private final Map<String, Object> values;

	public Config(InputStream in)
	{
		values = new Yaml().load(in);
	}

	public String getName()
	{
		return getString("name");
	}

	public String getVersion()
	{
		return getString("version");
	}

	public String getString(String key)
	{
		return Objects.toString(values.get(key), null);
	}

	public List<String> getStringList(String key)
	{
		// A missing key gives null here, unlike Bukkit, which gives an empty list.
		return (List<String>) values.get(key);
	}

	public boolean getBoolean(String key)
	{
		return Boolean.TRUE.equals(values.get(key));
	}
}
