// Stand-in for Mojang's brigadier: parses a typed line word by word through literal and argument nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null);

	/** Nodes of the same name are merged, so two trees may share a root literal. */
	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		String[] words = input.strip().split(" +");
		CommandNode<S> node = walk(words, words.length, source, arguments);
		if (node.getCommand() == null)
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	/** Suggestions for the last word of a partial line; a line ending in a space asks for the next word. */
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		String[] words = input.stripLeading().split(" +", -1);
		String last = words[words.length - 1];
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = walk(words, words.length - 1, source, arguments);
		SuggestionsBuilder builder = new SuggestionsBuilder(last);
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.canUse(source)) continue;
			if (child.getType() == null)
				builder.suggest(child.getName());
			else if (child.getSuggestions() != null)
				child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder);
		}
		return builder.buildFuture();
	}

	private CommandNode<S> walk(String[] words, int count, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		CommandNode<S> node = root;
		for (int i = 0; i < count; i++) {
			CommandNode<S> next = null;
			CommandSyntaxException error = null;
			// Children are tried in insertion order and the first that takes the word wins;
			// brigadier instead uses only a literal whose name matches the word when there is one,
			// so here an earlier argument node can take a word that a later literal names.
			for (CommandNode<S> child : node.getChildren()) {
				if (!child.canUse(source)) continue;
				if (child.getType() == null) {
					if (child.getName().equals(words[i])) next = child;
				} else {
					try {
						arguments.put(child.getName(), child.getType().parse(words[i]));
						next = child;
					} catch (CommandSyntaxException e) {
						error = e;
					}
				}
				if (next != null) break;
			}
			if (next == null)
				throw error != null ? error : new CommandSyntaxException("Unknown command at '" + words[i] + "'");
			node = next;
		}
		return node;
	}
}
