/*
 * Subclasses the androidx FileProvider with no changes, giving the app a provider class of its
 * own.
 */
package com.valberen.dietplan.weight.service;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
