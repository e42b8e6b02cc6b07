// Stand-in for Forge's version class: reports the build of Forge that runs, which a test may set.
package net.minecraftforge.common;

public class ForgeVersion {
	public static int buildVersion = 2860;

	public static int getBuildVersion() {
		return buildVersion;
	}
}
