/*
 * Runs the compiled plug-in end to end. Before each test the saved config is deleted, and a new
 * StandInServer loads target/classes. Each test then feeds console or player lines through type()
 * and checks three things: the printed replies, the config file on disk, and the attributes
 * recorded on primed TNT. Within one test, player state such as permissions and the held stack
 * carries over between type() calls, because the server keeps each player until a quit line.
 */
package noname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Loads the plug-in through the stand-in server and types lines at it. */
public class AutoFuseTest {
	/**
	 * Lines read as sender, verb, then arguments: TNT puts three TNT in Steve's hand, and CLICK
	 * right-clicks the block at 1,2,3.
	 */
	static final String TNT = "Steve give TNT 3", CLICK = "Steve click RIGHT_CLICK_BLOCK 1 2 3";
	/**
	 * The server places the data folder beside the loaded target/classes folder, named from
	 * plugin.yml, so the plug-in's config is written here.
	 */
	final File config = new File("target/AutoFuse/config.yml");
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	StandInServer server;

	@Before
	public void enable() throws Exception {
		// Deleting first makes onEnable write fresh defaults, so settings saved by one test do not
		// leak into the next.
		config.delete();
		// Auto-flush and UTF-8 keep the § colour codes intact when type() decodes the captured
		// bytes.
		server = new StandInServer(new PrintStream(printed, true, "UTF-8"));
		server.load(new File("target/classes"));
	}

	String type(String... lines) {
		// Clearing first means each call returns only what its own lines printed.
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	@Test
	public void enableSavesDefaults() throws Exception {
		assertEquals("fuse: 2\ndefault-damage: 2.0\nfire: false\npermission-message: you do not have permission!\n", config());
		assertTrue(type("console fuse time").contains("time is: §a2"));
	}

	@Test
	public void fuseShowsInfoToAdminsOnly() {
		assertTrue(type("console fuse").contains("[console] §bAuthor: SampleDev"));
		assertEquals("[Steve] §cyou do not have permission!\n", type("Steve fuse"));
	}

	@Test
	public void help() {
		assertTrue(type("Steve perm autofuse.use", "Steve fuse help").contains("/fuse idmg [range]"));
	}

	@Test
	public void reloadReadsTheFile() throws Exception {
		// The value is changed only on disk, so seeing 7 proves reload re-read the file.
		Files.write(config.toPath(), config().replace("fuse: 2", "fuse: 7").getBytes("UTF-8"));
		assertTrue(type("console fuse reload", "console fuse time").contains("time is: §a7"));
	}

	@Test
	public void timeIsSavedAndFusesTnt() throws Exception {
		type("console fuse time 3");
		assertTrue(config().contains("fuse: 3"));
		// The fuse is set in seconds and applied in ticks: 3 seconds × 20 = 60 ticks, and the
		// default of 2 gives the 40 seen below.
		assertTrue(type(TNT, CLICK).contains("setFuseTicks=60"));
	}

	@Test
	public void dmgIsSavedAndSizesTnt() throws Exception {
		type("console fuse dmg 3.5");
		assertTrue(config().contains("default-damage: 3.5"));
		assertTrue(type(TNT, CLICK).contains("setYield=3.5"));
	}

	@Test
	public void idmgSizesOwnTnt() {
		// The moredamage.5 grant allows a size of 5, and the bare idmg line then prints the stored
		// size.
		String shown = type("Steve perm autofuse.use", "Steve perm autofuse.moredamage.5", "Steve fuse idmg 5", "Steve fuse idmg", TNT, CLICK);
		assertTrue(shown.contains("range is: §a5.0") && shown.contains("setYield=5.0"));
	}

	@Test
	public void fireToggles() throws Exception {
		assertTrue(type("console fuse fire").contains("Fire: §aenabled"));
		assertTrue(config().contains("fire: true"));
		assertTrue(type(TNT, CLICK).contains("setIsIncendiary=true"));
		assertTrue(type("console fuse fire").contains("Fire: §cdisabled"));
	}

	@Test
	public void unknownSubcommandGetsUsage() {
		assertTrue(type("console fuse nope").contains("Usage: §b/fuse help"));
		assertTrue(type("console fuse nope 1").contains("Usage: /fuse help"));
	}

	@Test
	public void rightClickLaunchesOneTnt() {
		// The right click is cancelled and one TNT is primed with the default settings at the
		// clicked block. The held stack drops from 3 to 2.
		assertEquals("cancelled: true\nprimed TNT {at=1.0,2.0,3.0, setFuseTicks=40, setVelocity=0.0,1.0,0.0, setIsIncendiary=false, setYield=2.0}\nhand: TNT x2\n", type(TNT, CLICK));
	}

	@Test
	public void quitForgetsOwnSize() {
		// After quit the server drops Steve, so the next line makes a new player with no
		// permissions and no stored size.
		type("Steve perm autofuse.admin", "Steve fuse idmg 5", "Steve quit");
		assertTrue(type("Steve perm autofuse.use", "Steve fuse idmg").contains("You did not set a value."));
	}

	@Test
	public void settingsNeedAdminAndNumbers() {
		String shown = type("Steve perm autofuse.use", "Steve fuse reload", "Steve fuse fire", "Steve fuse time 3", "Steve fuse dmg 3");
		// Each of the four commands adds one denial, and each denial is followed by a newline.
		// Splitting therefore gives five pieces, one more than the number of denials.
		assertEquals(5, shown.split("you do not have permission!").length);
		// The time must be a whole number, so 2.5 is rejected.
		assertTrue(type("console fuse time 2.5").contains("Only number can be entered"));
	}

	@Test
	public void idmgIsForPlayersWithinZeroToThirty() {
		// 31 lies outside the allowed 0 to 30 range.
		assertTrue(type("Steve perm autofuse.admin", "Steve fuse idmg 31").contains("too small or large"));
		assertTrue(type("console fuse idmg 3").contains("only be executed"));
		assertTrue(type("console fuse idmg").contains("only be executed"));
	}

	@Test
	public void moredamageLevelsCapOwnSize() {
		// Permissions add up: with moredamage.3 a size of 4.5 is refused, after adding
		// moredamage.5 it is accepted, and moredamage.* allows 30.
		assertTrue(type("Steve perm autofuse.use", "Steve perm autofuse.moredamage.3", "Steve fuse idmg 4.5").contains("Not have permission"));
		assertTrue(type("Steve perm autofuse.moredamage.5", "Steve fuse idmg 4.5").contains("now: 4.5"));
		assertTrue(type("Alex perm autofuse.use", "Alex perm autofuse.moredamage.*", "Alex fuse idmg 30").contains("now: 30.0"));
	}

	@Test
	public void lastTntEmptiesHandAndCreativeKeepsStack() {
		// Using the last TNT leaves AIR x0, and creative mode leaves the stack untouched.
		assertTrue(type("Steve give TNT 1", CLICK).endsWith("hand: AIR x0\n"));
		assertTrue(type("Steve gamemode CREATIVE", TNT, CLICK).endsWith("hand: TNT x3\n"));
	}

	@Test
	public void leftClickOrNoTntSpawnsNothing() {
		// A left click, or a right click with an empty hand, spawns nothing and does not cancel
		// the event.
		assertEquals("cancelled: false\nhand: TNT x3\n", type(TNT, "Steve click LEFT_CLICK_BLOCK 1 2 3"));
		assertEquals("cancelled: false\nhand: AIR x0\n", type("Alex click RIGHT_CLICK_BLOCK 1 2 3"));
	}
}
