package com.tm0755.app.hotel.fragment;

import androidx.fragment.app.Fragment;

/**
 * Placeholder that MainActivity hides before the first real tab is shown; never added.
 */
public class EmptyFragment extends Fragment {
}
