// Example that does the host's part: Forge's for the jars named, the launcher's class loader's for the village classes.
package net.minecraft.launchwrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.objectweb.asm.ClassReader;

/**
 * Unlike the launcher, whose Launch class only starts the game, this stub is itself the class
 * loader that applies the transformers.
 */
public class Launch extends ClassLoader {
	private final List<IClassTransformer> transformers = new ArrayList<>();

	public void registerTransformer(String className) throws Exception {
		transformers.add((IClassTransformer) loadClass(className).newInstance());
	}

	public void loadPlugin(String className) throws Exception {
		for (String transformer : ((IFMLLoadingPlugin) loadClass(className).newInstance()).getASMTransformerClass()) {
			registerTransformer(transformer);
		}
	}

	public Object create(String name, World world) throws Exception {
		byte[] bytes = new ClassReader(name).b;
		for (IClassTransformer transformer : transformers) {
			// Passes the same name twice, whereas the launcher's loader passes the untransformed
			// and transformed names, which differ when a renaming transformer is set.
			bytes = transformer.transform(name, name, bytes);
		}
		return defineClass(name, bytes, 0, bytes.length).getConstructor(World.class).newInstance(world);
	}

	public static Object call(Object target, String method, BlockPos pos) throws Exception {
		Method found = target.getClass().getDeclaredMethod(method, BlockPos.class);
		found.setAccessible(true);
		return found.invoke(target, pos);
	}

	public static void main(String[] args) throws Exception {
		Launch launch = new Launch();
		for (String jar : args) {
			launch.loadPlugin(new JarFile(jar).getManifest().getMainAttributes().getValue("FMLCorePlugin"));
		}
		World world = new World();
		BlockPos loaded = new BlockPos(), unloaded = new BlockPos();
		world.doors.add(loaded);
		world.doors.add(unloaded);
		world.getBlockState(loaded);
		Object collection = launch.create("net.minecraft.village.VillageCollection", world);
		Object village = launch.create("net.minecraft.village.Village", world);
		call(collection, "addDoorsAround", loaded);
		call(collection, "addDoorsAround", unloaded);
		List<?> found = (List<?>) collection.getClass().getField("newDoors").get(collection);
		System.out.println("addDoorsAround found: " + found.size() + ", the loaded door: " + found.contains(loaded));
		System.out.println("Village.isWoodDoor, loaded then unloaded door: " + call(village, "isWoodDoor", loaded) + ", " + call(village, "isWoodDoor", unloaded));
		System.out.println("Unloaded door loaded: " + world.loaded.contains(unloaded));
	}
}
