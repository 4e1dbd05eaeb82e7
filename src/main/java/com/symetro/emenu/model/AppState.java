package com.symetro.emenu.model;

/** Application state marker; WelcomeActivity only declares it as a type. */
public class AppState {
}
