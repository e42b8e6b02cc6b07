/*
 * Tests the BornInABarn transformer. Each create registers its plugin on a new Launch and defines
 * a transformed stub village class around the shared world. Launch.call then invokes the class's
 * private door methods against one loaded door and one unloaded door.
 */
package com.chocohead.biab;

import static org.junit.Assert.*;

import java.util.List;

import net.minecraft.launchwrapper.Launch;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeVersion;

import org.junit.Test;

public class BornInABarnTest {
	private final World world = new World();
	private final BlockPos loaded = new BlockPos(), unloaded = new BlockPos();
	{
		world.doors.add(loaded);
		world.doors.add(unloaded);
		world.loaded.add(loaded);
	}

	/**
	 * A new loader is needed on each call, since one class loader cannot define the same class
	 * name twice.
	 */
	private Object create(String name) throws Exception {
		Launch launch = new Launch();
		launch.loadPlugin(BornInABarn.class.getName());
		return launch.create("net.minecraft.village." + name, world);
	}

	@Test
	public void doorChecks() throws Exception {
		for (String name : new String[] {"Village", "VillageCollection"}) {
			Object village = create(name);
			assertEquals(true, Launch.call(village, "isWoodDoor", loaded));
			assertEquals(false, Launch.call(village, "isWoodDoor", unloaded));
			// Reading the unloaded block would mark it loaded in the stub World.
			assertFalse(world.loaded.contains(unloaded));
		}
	}

	@Test
	public void forgeCheckCutFrom2623() throws Exception {
		try {
			for (int build = 2622; build <= 2623; build++) {
				ForgeVersion.buildVersion = build;
				Object collection = create("VillageCollection");
				Launch.call(collection, "addDoorsAround", loaded);
				// Not every door is loaded, so Forge's area check returns early unless it has been
				// cut, which is expected only from build 2623.
				assertEquals(build == 2623, ((List<?>) collection.getClass().getField("newDoors").get(collection)).contains(loaded));
			}
		} finally {
			ForgeVersion.buildVersion = 2860;
		}
	}

	@Test
	public void otherClassUnchanged() {
		byte[] bytes = {1, 2};
		assertSame(bytes, new BornInABarn().transform("a.B", "a.B", bytes));
	}
}
