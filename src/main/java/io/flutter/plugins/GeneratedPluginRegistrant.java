package io.flutter.plugins;

import braberel.com.xa_pay_plugn.XaPayPlugnPlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the app's Flutter plugins, as the Flutter tool generates this class.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(PluginRegistry registry) {
    XaPayPlugnPlugin.registerWith(registry.registrarFor("braberel.com.xa_pay_plugn.XaPayPlugnPlugin"));
  }
}
