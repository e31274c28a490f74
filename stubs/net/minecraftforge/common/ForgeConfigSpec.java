// Stand-in for Forge's ForgeConfigSpec: typed values with comments, ranges and validators over a TOML file (night-config).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> sectionComments;
	private CommentedConfig config;

	private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
		this.values = values;
		this.sectionComments = sectionComments;
	}

	/** Puts the default in place of every missing or invalid value and writes the comments; returns how many values were replaced. */
	public int correct(CommentedConfig config) {
		int corrected = 0;
		for (ConfigValue<?> value : values) {
			// A failing value always takes the default, where Forge clamps an out-of-range number
			// into its range and also removes keys the spec does not define.
			if (!value.validator.test(config.get(value.path))) {
				config.set(value.path, value.defaultValue);
				corrected++;
			}
			config.setComment(value.path, value.comment);
		}
		sectionComments.forEach(config::setComment);
		return corrected;
	}

	/**
	 * Only stores the config; Forge's version also corrects an invalid config and saves it when it
	 * is file-backed.
	 */
	public void setConfig(CommentedConfig config) {
		this.config = config;
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private String comment = "";

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			if (!comment.isEmpty()) sectionComments.put(List.copyOf(path), comment);
			comment = "";
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
			return add(new ConfigValue<>(name, defaultValue, validator));
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(new BooleanValue(name, defaultValue));
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			// Writes min ~ max even when min is Integer.MIN_VALUE, where Forge writes < max.
			comment = comment + "\nRange: " + (max == Integer.MAX_VALUE ? "> " + min : min + " ~ " + max);
			return add(new IntValue(name, defaultValue, min, max));
		}

		private <V extends ConfigValue<?>> V add(V value) {
			value.path = new ArrayList<>(path);
			value.path.add(value.name);
			value.comment = comment;
			comment = "";
			values.add(value);
			return value;
		}

		public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
			T object = consumer.apply(this);
			ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
			values.forEach(value -> value.spec = spec);
			return Pair.of(object, spec);
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		final String name;
		private final T defaultValue;
		private final Predicate<Object> validator;
		List<String> path;
		String comment;
		private ForgeConfigSpec spec;

		ConfigValue(String name, T defaultValue, Predicate<Object> validator) {
			this.name = name;
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		/** The default until a config file has been loaded. */
		@Override
		public T get() {
			return spec.config == null ? defaultValue : convert(spec.config.get(path));
		}

		@SuppressWarnings("unchecked")
		T convert(Object raw) {
			return (T) raw;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String name, boolean defaultValue) {
			super(name, defaultValue, value -> value instanceof Boolean);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String name, int defaultValue, int min, int max) {
			super(name, defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
		}

		@Override
		Integer convert(Object raw) {
			return ((Number) raw).intValue();
		}
	}
}
