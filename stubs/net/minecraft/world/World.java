// Stand-in for the game's world, made of its doors alone; reading a block loads it, as in the game.
package net.minecraft.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.math.BlockPos;

public class World {
	public final Set<BlockPos> doors = new HashSet<>();
	public final Set<BlockPos> loaded = new HashSet<>();

	public boolean isBlockLoaded(BlockPos pos) {
		return loaded.contains(pos);
	}

	/**
	 * Ignores center and radius, unlike the game.
	 */
	public boolean isAreaLoaded(BlockPos center, int radius) {
		return loaded.containsAll(doors);
	}

	public boolean getBlockState(BlockPos pos) {
		loaded.add(pos);
		return doors.contains(pos);
	}
}
