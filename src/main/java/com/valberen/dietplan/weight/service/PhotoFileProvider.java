package com.valberen.dietplan.weight.service;

import androidx.core.content.FileProvider;

/**
 * The FileProvider of the authority BodyProgressFragment's camera photos name
 * ("com.example.dietplan.pro.wwpoints.service.GenericFileProvider"). Like GenericFileProvider it
 * adds nothing; a provider entry of its own needs a class of its own.
 */
public class PhotoFileProvider extends FileProvider {
}
