package com.midetra.MinionsAndHunger;

import org.junit.jupiter.api.Test;

public class MASetExploreTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	@Test
	public void explore() {
		startGame();
		alice.setOp(true);
		for (MHCardEntry entry : MHCardEntry.getEntires()) {
			System.out.println("RESOLVING " + entry.getName() + " errors so far " + server.getErrors().size());
			type(alice, "/mh resolve " + entry.getName().replace(" ", "-"));
			tick(20);
		}
		for (int i = 0; i < 200; i++) {
			tick(20);
		}
		System.out.println("ERRORS " + server.getErrors());
		for (Throwable t : server.getErrors()) t.printStackTrace(System.out);
	}
}
