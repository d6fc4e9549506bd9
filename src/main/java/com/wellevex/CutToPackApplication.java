/*
 * Boots the Spring application context through main; the CommandLineRunner hook runs once after
 * startup, and its run method is empty.
 */
package com.wellevex;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CutToPackApplication implements CommandLineRunner {

	public static void main(String[] args) {
		SpringApplication.run(CutToPackApplication.class, args);
	}

	@Override
	public void run(String... args) throws Exception {
	}
}
