package com.tornevik.bhumi.fragments;

import android.support.v4.app.Fragment;

import com.tornevik.bhumi.model.Contest;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    public static List<Contest> homeList = new ArrayList<>();
}
